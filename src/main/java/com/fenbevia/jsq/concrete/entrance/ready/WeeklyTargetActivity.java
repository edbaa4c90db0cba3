/*
 * Reuses the sport level selection screen as the weekly target step of the setup flow, replacing
 * its options with three choices whose names and images depend on the stored body target. The info
 * bean arrives as the "bundle" extra built by getIntent. On Next, the selected row is mapped to a
 * weekly target code, written into basicInfo, and the updated info is passed on to
 * SportLevelActivity. getLevelNames and getLevelImageIds switch on the same target value, so for
 * each target their lists have matching lengths.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.mine.vip.SportLevelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@InitTitle(getTitle = R.string.tips241)
public class WeeklyTargetActivity extends SportLevelActivity {

    public static Intent getIntent(Context context, BasicInfoBean basicInfoBean) {
        Intent i = new Intent(context, WeeklyTargetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", basicInfoBean);
        i.putExtras(bundle);
        return i;
    }

    @Override
    protected List<String> getLevelNames() {
        List<String> levelNameList;
        // Only targets 3 and 1 produce options; any other target yields an empty list, leaving no
        // rows to choose from.
        switch (basicInfo.getInfoBean().getTarget()){
            case 3:
                // 增重
                levelNameList = new ArrayList<>(Arrays.asList(getAppManager().getString(R.string.login_ready_hint28),
                        getAppManager().getString(R.string.login_ready_hint29),
                        getAppManager().getString(R.string.login_ready_hint30)));
                break;
            case 1:
                // 减重
                levelNameList = new ArrayList<>(Arrays.asList(getAppManager().getString(R.string.login_ready_hint25),
                        getAppManager().getString(R.string.login_ready_hint26),
                        getAppManager().getString(R.string.login_ready_hint27)));
                break;
            default:
                levelNameList = new ArrayList<>(1);
        }
        return levelNameList;
    }

    @Override
    protected List<Integer> getLevelImageIds() {
        List<Integer> imageIds;
        switch (basicInfo.getInfoBean().getTarget()){
            case 3:
                // 增重
                imageIds = new ArrayList<>(Arrays.asList(R.drawable.gain_fast, R.drawable.gain_normal, R.drawable.gain_slow));
                break;
            case 1:
                // 减重
                imageIds = new ArrayList<>(Arrays.asList(R.drawable.slimming_fast, R.drawable.slimming_normal, R.drawable.slimming_slow));
                break;
            default:
                // Kept empty to match the default branch of getLevelNames, so names and images
                // stay the same length.
                imageIds = new ArrayList<>(1);
        }
        return imageIds;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        TextView tips = (TextView) findViewById(R.id.tv_what_yys_say);
        tips.setText(getResources().getString(R.string.tips176));
        // Progress is fixed at 4 for this step of the flow.
        ProgressBar processBar = (ProgressBar)findViewById(R.id.bar_percent_layout);
        processBar.setProgress(4);
        TextView next = (TextView)findViewById(R.id.next);
        next.setText(getResources().getString(R.string.common_next));
        View nextHomeView = findViewById(R.id.tv_next_home);
        // The shared layout's home link is hidden on this screen.
        nextHomeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The adapter reports a row index, which mapSportLevel converts to a weekly target
                // code before it is stored.
                basicInfo.setWeeklyTarget(mapSportLevel(levelAdapter.getSportLevel()));
                // The "login" marker is forwarded only when it is present and non-empty, so the
                // next screen receives the same marker.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                    startActivity(SportLevelActivity.getIntent(this, basicInfo).putExtra("login", "login"));
                } else {
                    startActivity(SportLevelActivity.getIntent(this, basicInfo));
                }
                break;
        }
    }

    /**
     * Converts a row index to a weekly target code: row 0 gives 3, row 1 gives 2, row 2 gives 1,
     * and any other index, for example -1, gives 0.
     */
    protected int mapSportLevel(int target) {
        int sportLevel;
        switch (target) {
            case 0:
                sportLevel = 3;
                break;
            case 1:
                sportLevel = 2;
                break;
            case 2:
                sportLevel = 1;
                break;
            default:
                sportLevel = 0;
                break;
        }
        return sportLevel;
    }

}
