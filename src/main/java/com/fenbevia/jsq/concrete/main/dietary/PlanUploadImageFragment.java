/*
 * Shows a bottom-style dialog of upload choices and reports which choice was tapped to a host
 * listener. The listener comes from onAttach or from setOnBtnClickListener. onCreateView wires all
 * four buttons to this class, and onClick turns a tap into a callback and then dismisses. The
 * window animation style is applied in onActivityCreated, after the dialog and its window exist.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class PlanUploadImageFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    /**
     * Gets the button id passed to onUploadImageClick, so the receiver tells the two upload
     * choices apart by btn_id_1 or btn_id_2.
     */
    private OnBtnClickListener listener;
    protected TextView button1;
    protected TextView button2;
    protected TextView button3;
    protected TextView button0;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() must be non-null here, so this fragment has to be shown as a dialog rather
        // than embedded as a plain fragment.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.fragment_dialog_layout;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked in order: activity, then parent fragment, then target fragment. The first one
        // that implements the interface wins. If none does, a listener set earlier through the
        // setter is kept.
        if (context instanceof OnBtnClickListener) {
            listener = (OnBtnClickListener) context;
        } else if (getParentFragment() instanceof OnBtnClickListener) {
            listener = (OnBtnClickListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnBtnClickListener) {
            listener = (OnBtnClickListener) getTargetFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_id_1:
            case R.id.btn_id_2:
                // The dialog dismisses even when no listener is set, so the tap is silently
                // dropped in that case.
                if (listener != null) {
                    listener.onUploadImageClick(v.getId());
                }
                dismiss();
                break;
            case R.id.btn_id_3:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.plan_upload_image_fragment_layout, null);
        button0 = (TextView) contentView.findViewById(R.id.btn_id_0);
        button1 = (TextView) contentView.findViewById(R.id.btn_id_1);
        button2 = (TextView) contentView.findViewById(R.id.btn_id_2);
        button3 = (TextView) contentView.findViewById(R.id.btn_id_3);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        return contentView;
    }

    /**
     * Calling this after attach replaces whatever onAttach found. Calling it before attach is
     * overridden only when a host implements OnBtnClickListener.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onUploadImageClick(int id);
    }
}
