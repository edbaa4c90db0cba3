/*
 * A confirmation dialog for leaving a plan, built on SimpleDialogFragment. The right button goes
 * to an OnClickLeavePlanListener and the left button to an OnClickLeftListener, and the dialog
 * dismisses itself after either one. onAttach looks for each listener in the host context, then
 * the parent fragment, then the target fragment. When no arguments were supplied, onAttach fills
 * in default content, left and right texts from string resources.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.SimpleDialogFragment;

public class LeavePlanFragment extends SimpleDialogFragment<Void> {

    /**
     * Callback for the right (confirm) button; it stays null when nothing attached implements
     * OnClickLeavePlanListener.
     */
    private OnClickLeavePlanListener onClickClockShareListener;
    /**
     * Callback for the left (cancel) button; when it is null, cancel only dismisses the dialog.
     */
    private OnClickLeftListener onClickLeftListener;


    @Override
    protected void cancel() {
        if (onClickLeftListener != null)
            onClickLeftListener.onClickLeft();
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    protected void confirm() {
        if(onClickClockShareListener!=null)
            onClickClockShareListener.onClickLeavePlan();
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The checks run in order: context, parent, target. Each match replaces the one before, so
        // if both the activity and the target fragment implement the interface, the target
        // fragment becomes the listener.
        if (context instanceof OnClickLeavePlanListener) {
            onClickClockShareListener = (OnClickLeavePlanListener) context;
        }
        if (getParentFragment() instanceof OnClickLeavePlanListener) {
            onClickClockShareListener = (OnClickLeavePlanListener) getParentFragment();
        }
        if (getTargetFragment() instanceof OnClickLeavePlanListener) {
            onClickClockShareListener = (OnClickLeavePlanListener) getTargetFragment();
        }
        if(context instanceof OnClickLeftListener){
            onClickLeftListener = (OnClickLeftListener) context;
        }
        if (getParentFragment() instanceof OnClickLeftListener) {
            onClickLeftListener = (OnClickLeftListener) getParentFragment();
        }
        if (getTargetFragment() instanceof OnClickLeftListener) {
            onClickLeftListener = (OnClickLeftListener) getTargetFragment();
        }
        // Defaults apply only when no bundle was set at all; a caller's bundle that lacks some of
        // these keys gets no defaults for them.
        if(getArguments() == null) {
            Bundle arguments = new Bundle();
            setArguments(arguments);
            arguments.putString("content", context.getString(R.string.plan_hint54));
            arguments.putString("left", context.getString(R.string.common_cancel));
            arguments.putString("right", context.getString(R.string.common_confirm2));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.common_cancel_id)).setTextColor(ContextCompat.getColor(view.getContext(), R.color.gray_color));
    }


    /**
     * Implemented by the host to act when the user confirms leaving.
     */
    public interface OnClickLeavePlanListener {
        void onClickLeavePlan();
    }

    /**
     * Implemented by the host to act when the user picks the left button.
     */
    public interface OnClickLeftListener{
        void onClickLeft();
    }
}
