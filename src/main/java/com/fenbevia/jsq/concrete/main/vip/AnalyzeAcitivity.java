/*
 * Hosts an AnalyzeTabFragment in fragment_container under a dark status bar, and closes itself
 * when that fragment signals back.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.analyze.AnalyzeTabFragment;
import com.fenbevia.jsq.widget.ScrollableViewPager;

public class AnalyzeAcitivity extends LoadingActivity {
    protected ScrollableViewPager viewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.analyze_layout);
        AnalyzeTabFragment analyzeTabFragment = new AnalyzeTabFragment();
        // commit is asynchronous, but the listener is set on the instance directly, so it is in
        // place whenever the fragment reports back.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, analyzeTabFragment).commit();
        analyzeTabFragment.setBackClickLister(new AnalyzeTabFragment.BackClickListener() {
            @Override
            public void back() {
                AnalyzeAcitivity.this.finish();
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.black_3A3D4E);
    }
}
