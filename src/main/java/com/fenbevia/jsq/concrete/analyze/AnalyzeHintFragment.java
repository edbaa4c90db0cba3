/*
 * Dialog fragment with confirm and cancel actions. Confirm calls the host activity's
 * OnForwardFinishUserInfoListener, and cancel or a tap on the outer frame dismisses the dialog.
 */
package com.fenbevia.jsq.concrete.analyze;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

public class AnalyzeHintFragment extends BaseDialogFragment implements View.OnClickListener {
    private OnForwardFinishUserInfoListener onForwardFinishUserInfoListener;

    public interface OnForwardFinishUserInfoListener {
        void onForwardFinishUserInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interface; otherwise
        // confirm does nothing.
        if (context instanceof OnForwardFinishUserInfoListener) {
            onForwardFinishUserInfoListener = (OnForwardFinishUserInfoListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // Confirm does not dismiss the dialog; closing it is left to the listener or the
                // user.
                if (onForwardFinishUserInfoListener != null) {
                    onForwardFinishUserInfoListener.onForwardFinishUserInfo();
                }
                break;
            case R.id.common_cancel_id:
            case R.id.common_frame_layout:
                dismiss();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from a container are not applied to
        // the root.
        View view = inflater.inflate(R.layout.analyze_hint_layout, null);
        // The content layout gets the listener, but onClick has no case for it, so tapping it does
        // nothing.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        return view;
    }
}
