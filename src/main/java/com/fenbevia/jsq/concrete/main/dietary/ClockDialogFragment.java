/*
 * A confirm dialog, built on SimpleDialogFragment, that asks whether to share a meal clock-in.
 * newClockFragment stores a serializable PlanMeal in the arguments. onAttach picks a share
 * listener and writes the dialog's content and button labels into the arguments. Confirm passes
 * the stored PlanMeal to the listener and dismisses; cancel only dismisses.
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
import com.fenbevia.jsq.concrete.base.bean.PlanMeal;
import com.fenbevia.jsq.fragment.SimpleDialogFragment;

public class ClockDialogFragment extends SimpleDialogFragment<Void> {

    /**
     * Argument key under which newClockFragment stores the PlanMeal and from which confirm reads
     * it back.
     */
    public static final String TAG_PLAN_MEAL = "plan_meal";

    private OnClickClockShareListener onClickClockShareListener;

    public static ClockDialogFragment newClockFragment(PlanMeal planMeal) {
        ClockDialogFragment clockDialogFragment = new ClockDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_PLAN_MEAL, planMeal);
        clockDialogFragment.setArguments(bundle);
        return clockDialogFragment;
    }

    @Override
    protected void cancel() {
        // Dismissing while allowing state loss avoids an IllegalStateException if the host has
        // already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    protected void confirm() {
        if (null != onClickClockShareListener) {
            // The listener receives null when there are no arguments. It is also skipped entirely
            // when onAttach found no host that implements the interface.
            onClickClockShareListener.onClickClockShare(getArguments() == null ? null : (PlanMeal) getArguments().getSerializable(TAG_PLAN_MEAL));
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The checks run in this order and each match overwrites the one before it, so the target
        // fragment wins over the parent fragment, which wins over the host context.
        if (context instanceof OnClickClockShareListener) {
            onClickClockShareListener = (OnClickClockShareListener) context;
        }
        if (getParentFragment() instanceof OnClickClockShareListener) {
            onClickClockShareListener = (OnClickClockShareListener) getParentFragment();
        }

        if (getTargetFragment() instanceof OnClickClockShareListener) {
            onClickClockShareListener = (OnClickClockShareListener) getTargetFragment();
        }

        Bundle bundle = getArguments();
        if (null == bundle) {
            bundle = new Bundle();
        }
        // The labels are read from the context being attached: the share prompt as content, cancel
        // on the left and share on the right.
        bundle.putString("content", context.getString(R.string.plan_hint42));
        bundle.putString("left", context.getString(R.string.common_cancel));
        bundle.putString("right", context.getString(R.string.common_share));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView cancelTextView = view.findViewById(R.id.common_cancel_id);
        // Only the cancel label is recolored to gray; the confirm label keeps the base dialog's
        // style.
        cancelTextView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.gray_color));
    }

    public interface OnClickClockShareListener {
        void onClickClockShare(PlanMeal planMeal);
    }
}
