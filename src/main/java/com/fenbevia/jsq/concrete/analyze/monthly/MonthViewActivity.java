/*
 * Monthly analysis screen that hosts MonthlyAnalyzeFragment and shows a trial dialog on top of it
 * for non-VIP users. Cancelling that dialog closes the screen through onCancelTryVip.
 */
package com.fenbevia.jsq.concrete.analyze.monthly;

import android.os.Bundle;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.main.vip.probation.TryVipFragment;
import com.fenbevia.jsq.concrete.main.vip.summary.MonthlyAnalyzeFragment;

/**
 * 描述：月度分析
 */
@InitTitle(getTitle = R.string.analyze_hint9)
public class MonthViewActivity extends LoadingActivity implements TryVipFragment.OnCancelTryListener {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.month_view_layout);
        // The tag check stops a second fragment from being added when the activity is recreated
        // and the fragment manager restores the first one.
        if (getSupportFragmentManager().findFragmentByTag("month_view") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout, new MonthlyAnalyzeFragment(), "month_view").commit();
        }
        // A VIP level of zero or less, or exactly 4, counts as locked, which is the inverse of the
        // unlock rule in NutriSubFragment.
        if (new VipCfg(this, getAppManager().getUid()).getVip() <= 0 || new VipCfg(this, getAppManager().getUid()).getVip() == 4) {
            (TryVipFragment.newTryFragment(getAppManager().getString(R.string.active_hint20)))
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onCancelTryVip() {
        finish();
    }
}
