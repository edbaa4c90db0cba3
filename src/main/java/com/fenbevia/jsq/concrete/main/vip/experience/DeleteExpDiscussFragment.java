/*
 * Shows a frameless delete-confirmation dialog and reports the choice through one callback. The
 * host sets the listener, onCreateView routes confirm, cancel and the root view to onClick, and
 * onClick calls onDeleteConfirm only for confirm, then dismisses in every case.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

public class DeleteExpDiscussFragment extends BaseDialogFragment implements View.OnClickListener{

    public interface OnDeleteExpDiscussListener{
        void onDeleteConfirm();
    }
    /**
     * Stays null until the host sets it; then a confirm tap only closes the dialog.
     */
    private OnDeleteExpDiscussListener onDeleteExpDiscussListener;

    public void setOnDeleteExpDiscussListener(OnDeleteExpDiscussListener onDeleteExpDiscussListener) {
        this.onDeleteExpDiscussListener = onDeleteExpDiscussListener;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onClick(View v) {
        // Cancel and a tap on the root view outside the buttons both fall to the else branch and
        // only dismiss.
        if (v.getId() == R.id.tv_confirm){
            if (onDeleteExpDiscussListener != null){
                onDeleteExpDiscussListener.onDeleteConfirm();
            }
            dismiss();
        }else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_exp_discuss_layout, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.setOnClickListener(this);
        return view;
    }
}
