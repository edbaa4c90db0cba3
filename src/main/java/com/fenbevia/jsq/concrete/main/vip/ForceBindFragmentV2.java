/*
 * Full-screen, frameless confirmation dialog for a binding step, built from the
 * force_bind_phone_layout_2 layout. The listener is found in onAttach, the four views are wired to
 * one click handler in onCreateView, and onClick either notifies the listener, keeps the dialog
 * open or closes it, depending on the view id.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class ForceBindFragmentV2 extends BaseQueueDialogFragment implements View.OnClickListener {
    private OnForceBindListener onForceBindListener;

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.compat_dialog_style_fullscreen);
    }

    public interface OnForceBindListener {
        void forceBind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked first and the target fragment only as a fallback. With neither
        // implementing the interface, the listener stays null and a confirm tap only dismisses.
        if (context instanceof OnForceBindListener) {
            onForceBindListener = (OnForceBindListener) context;
        } else {
            if (getTargetFragment() instanceof OnForceBindListener) {
                onForceBindListener = (OnForceBindListener) getTargetFragment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The content layout returns without dismissing so that taps inside the card do nothing.
        // Cancel and the outer frame only dismiss, while confirm notifies the listener first and
        // then dismisses.
        switch (v.getId()) {
            case R.id.common_linear_layout_id:
                return;
            case R.id.common_confirm_id:{
                if (onForceBindListener != null) {
                    onForceBindListener.forceBind();
                }
                break;
            }
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.force_bind_phone_layout_2, null);
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        return view;
    }
}
