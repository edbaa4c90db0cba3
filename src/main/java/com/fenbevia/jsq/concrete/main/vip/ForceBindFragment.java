/*
 * Full-screen, frameless dialog that asks the user to confirm a binding step and reports a
 * confirmation to a listener. onAttach looks up the listener once. onCreateView wires four views
 * to one click handler, and onClick decides by view id whether to call the listener and whether to
 * close the dialog.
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

public class ForceBindFragment extends BaseQueueDialogFragment implements View.OnClickListener {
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
        // The host activity wins, and the target fragment is used only when the activity does not
        // implement the interface. If neither implements it, the field stays null and confirming
        // just closes the dialog.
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
        // Taps on the inner content layout return early, which keeps the dialog open while the
        // surrounding frame acts as a close area. Confirm calls the listener and then, like cancel
        // and the frame, reaches dismiss.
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
        View view = inflater.inflate(R.layout.force_bind_phone_layout, null);
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        return view;
    }
}
