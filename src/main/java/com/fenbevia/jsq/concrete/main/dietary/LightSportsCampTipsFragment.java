/*
 * A dialog for joining a camp, built on SimpleDialogFragment. The right button passes the int
 * stored under "type" in the arguments to an OnClickJoinCampListener, and the left button only
 * dismisses the dialog. onAttach takes the listener from the host context, then the parent
 * fragment, then the target fragment, and keeps the last match. Without arguments it falls back to
 * default texts.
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

public class LightSportsCampTipsFragment extends SimpleDialogFragment<Void> {

    /**
     * Receives the confirm click; it stays null when nothing attached implements
     * OnClickJoinCampListener.
     */
    private OnClickJoinCampListener onClickClockShareListener;


    @Override
    protected void cancel() {
        dismissAllowingStateLoss();
    }

    @Override
    protected void confirm() {
        if(onClickClockShareListener!=null)
            onClickClockShareListener.onClickJoinCamp(getArguments().getInt("type"));
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A later match overrides an earlier one, so the target fragment wins over the parent and
        // the context.
        if (context instanceof OnClickJoinCampListener) {
            onClickClockShareListener = (OnClickJoinCampListener) context;
        }
        if (getParentFragment() instanceof OnClickJoinCampListener) {
            onClickClockShareListener = (OnClickJoinCampListener) getParentFragment();
        }
        if (getTargetFragment() instanceof OnClickJoinCampListener) {
            onClickClockShareListener = (OnClickJoinCampListener) getTargetFragment();
        }
        // The default bundle holds the same string resources as LeavePlanFragment and has no
        // "type" entry.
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
     * The host receives the "type" value taken from the dialog's arguments.
     */
    public interface OnClickJoinCampListener {
        void onClickJoinCamp(int type);
    }
}
