/*
 * Shows a VIP reminder dialog whose message embeds a day count, and reports a buy or cancel choice
 * through PlanVipTipsOnClickListener. The count travels from newFragment through the argument
 * bundle to onCreateView. The listener is set only through setPlanVipTipsOnClickListener. Every
 * tap the dialog handles ends in dismiss.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class PlanVipTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    private PlanVipTipsOnClickListener planVipTipsOnClickListener;

    /**
     * The fragment must be built here, because onCreateView reads the "day" argument without
     * checking for null arguments.
     */
    public static PlanVipTipsFragment newFragment(int day) {
        PlanVipTipsFragment fragment = new PlanVipTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("day", day);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id: {
                if (planVipTipsOnClickListener != null) {
                    planVipTipsOnClickListener.onVipTipsBuy();
                }
                dismiss();
                break;
            }
            case R.id.common_cancel_id: {
                if (planVipTipsOnClickListener != null) {
                    planVipTipsOnClickListener.onVipTipsCancel();
                }
                dismiss();
                break;
            }
            // Reached by the outer common_linear_layout_id container, so tapping outside the
            // buttons closes the dialog without calling the listener.
            default:
                dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The message is tips139 followed by the day number and then tips140. For example, day 7
        // puts the digit "7" between the two strings.
        View rootView = inflater.inflate(R.layout.plan_vip_tips_fragment_layout, null);
        rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.common_dialog_content_id))
                .setText(new StringBuilder(getResources().getString(R.string.tips139)).append(getArguments().getInt("day")).append(getResources().getString(R.string.tips140)));
        return rootView;
    }

    public interface  PlanVipTipsOnClickListener {
        void onVipTipsBuy();
        void onVipTipsCancel();
    }

    public void setPlanVipTipsOnClickListener(PlanVipTipsOnClickListener listener) {
        planVipTipsOnClickListener = listener;
    }
}
