/*
 * A queued dialog that shows the cash reward earned for a day's clock-in, with a close button and
 * a go-to button. newFragment stores the reward under "money", and onCreateView formats it as a
 * currency amount divided by 100. Go-to looks two fragment levels up for a PlanDetailFragment,
 * opens the slimming-challenge sign-up page using that fragment's signInChallengeCode, and then
 * dismisses. Close only dismisses.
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
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanDetailFragment;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

public class DayClockPopupFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * The reward is passed in hundredths of the displayed currency unit.
     */
    public static DayClockPopupFragment newFragment(int cashReward) {
        DayClockPopupFragment fragment = new DayClockPopupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("money", cashReward);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                dismiss();
                break;
            case R.id.tv_go_to:
                // The page opens only when this dialog's parent fragment itself has a
                // PlanDetailFragment as its parent. The null checks guard the chained
                // getParentFragment calls. In any other placement nothing opens, but the dialog is
                // still dismissed.
                if(getParentFragment() != null && getParentFragment().getParentFragment() != null &&
                        getParentFragment().getParentFragment() instanceof PlanDetailFragment) {
                    PlanDetailFragment detailFragment = (PlanDetailFragment) getParentFragment().getParentFragment();
                    String code = detailFragment.signInChallengeCode;
                    startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                            UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                                    "/app-activity-page/slimming-challenge/template/index.html#/sign-up" +
                                            "?code=%s", code))));
                }
                dismiss();
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.plan_day_clock_popup_fragment_layout,null);
        root.findViewById(R.id.common_next).setOnClickListener(this);
        root.findViewById(R.id.tv_go_to).setOnClickListener(this);

        // A missing value defaults to 0, which displays as ￥0. A whole amount such as 300 uses
        // integer division and shows as ￥3.
        int money = getArguments().getInt("money",0);
        TextView moneyView = root.findViewById(R.id.tv_money);
        // The amount is shown divided by 100; whole amounts have no decimals, so 250 displays as ￥2.50.
        moneyView.setText(money % 100 == 0 ? String.format(Locale.CHINA,"￥%d",money / 100)
                : String.format(Locale.CHINA,"￥%.2f",money / 100.0));


        return root;
    }
}
