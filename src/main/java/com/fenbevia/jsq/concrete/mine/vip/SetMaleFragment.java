/*
 * A dialog fragment with three buttons: the first two report their own view id to a listener and
 * close the dialog, while the third only closes it. onAttach takes the listener from the host
 * activity, then the parent fragment, then the target fragment, using whichever first implements
 * OnBtnClickListener. setOnBtnClickListener can also set it, but an attach to a host that
 * implements the interface replaces the value set there.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class SetMaleFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    protected TextView firstButton;
    protected TextView secondButton;
    protected TextView thirdButton;

    private OnBtnClickListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a non-null dialog window gets the custom animation style.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.fragment_dialog_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
                if (this.listener != null) {
                    // The callback receives the view id, so the listener tells the two choices
                    // apart by btn_id_1 and btn_id_2.
                    this.listener.onMaleClick(v.getId());
                }
                dismiss();
                break;
            case R.id.btn_id_3:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the button fields are filled here and stay null until this
        // runs.
        View view = inflater.inflate(R.layout.set_male_fragment_layout, null);
        this.firstButton = (TextView)view.findViewById(R.id.btn_id_1);
        this.secondButton = (TextView)view.findViewById(R.id.btn_id_2);
        this.thirdButton = (TextView)view.findViewById(R.id.btn_id_3);
        this.firstButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.thirdButton.setOnClickListener(this);
        return view;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host activity or a fragment to learn which of the first two buttons was
     * tapped.
     */
    public interface OnBtnClickListener {
        void onMaleClick(int id);
    }
}
