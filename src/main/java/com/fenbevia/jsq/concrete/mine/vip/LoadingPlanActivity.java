/*
 * Shows a full progress bar (3 of 3) for two seconds while back navigation is blocked, then opens
 * the plan registration page. The delayed start is posted on a handler whose pending callbacks are
 * dropped in onDestroy, so it cannot fire after the page is destroyed.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.main.dietary.registrationonly.GetPlanRegistrationActivity;

@InitTitle(getTitle = R.string.tips241)
public class LoadingPlanActivity extends LoadingActivity {
    private final Handler handler = new Handler();

    /**
     * Both back paths are empty overrides, so neither the title back button nor the system back
     * key leaves this page.
     */
    @Override
    protected void onBackClick(View backView) {
        //不执行返回操作
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.loading_plan_layout);
        ((ProgressBar)findViewById(R.id.bar_percent_layout)).setMax(3);
        ((ProgressBar)findViewById(R.id.bar_percent_layout)).setProgress(3);
        findViewById(R.id.tv_basic).setSelected(true);
        onPreLoadObserver();
        handler.postDelayed(() -> {
            onLoadFinishObserver();
            startActivity(new Intent(LoadingPlanActivity.this, GetPlanRegistrationActivity.class));
        },2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
