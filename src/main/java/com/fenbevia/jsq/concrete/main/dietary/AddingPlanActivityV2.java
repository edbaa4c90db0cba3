/*
 * Shows a four-second step animation, then opens either the system-plan preview or the common plan
 * preview and closes itself. A progress bar animates from 0 to 4 while three step buttons turn
 * selected as thresholds pass. A Handler post with the same delay runs run, which reads the extras
 * with defaults and branches on the "id" that BodyDataActivity.saveData stores in the
 * "system_plan_id" preferences. onDestroy removes the pending post, and the back key is swallowed.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonPlanPreviewActivity;
import com.fenbevia.jsq.widget.MyPercentProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

/**
 * 计划添加….
 */
public class AddingPlanActivityV2 extends LoadingActivity implements Runnable {
    /**
     * Created on the UI thread, so the delayed run also executes there.
     */
    private final Handler mHandler = new Handler();
    public static Intent newDetailIntent(Context context, List<OptionItem> carbohydrateSources, List<OptionItem> proteinSources, LocalDate start, LocalDate end) {
        Intent intent = new Intent(context, AddingPlanActivityV2.class);
        // Lists are copied into ArrayLists to make them Serializable extras; a null list throws
        // here.
        intent.putExtra("CarbohydrateSource", new ArrayList<>(carbohydrateSources));
        intent.putExtra("ProteinSource", new ArrayList<>(proteinSources));
        intent.putExtra("start", start);
        intent.putExtra("end", end);

        return intent;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.adding_plan_layout_v2);
        MyPercentProgressBar myPercentProgressBar = (MyPercentProgressBar)findViewById(R.id.bar_percent_layout);
        // With max 4 and animated values from 0 to 4, the bar goes from empty to full over the
        // 4000 ms run.
        myPercentProgressBar.setMax(4f);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1, 2, 3, 4);
        valueAnimator.setDuration(4000);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float)animation.getAnimatedValue();
            myPercentProgressBar.setProgress(value);
            // Selection is only ever added. For example, at value 2.5 the first two buttons are
            // selected, and the third waits until the value passes 3.
            if(value > 0)
                findViewById(R.id.btn_id_0).setSelected(true);
            if(value > 1)
                findViewById(R.id.btn_id_1).setSelected(true);
            if(value > 3)
                findViewById(R.id.btn_id_2).setSelected(true);
        });
        valueAnimator.start();

        // The delay equals the animation duration, so navigation happens as the bar fills.
        mHandler.postDelayed(this, 4000);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        List<OptionItem> carbohydrateSources = (List<OptionItem>)getIntent().getSerializableExtra("CarbohydrateSource");
        if (carbohydrateSources == null) carbohydrateSources = new ArrayList<>();
        List<OptionItem> proteinSources = (List<OptionItem>)getIntent().getSerializableExtra("ProteinSource");
        if (proteinSources == null) proteinSources = new ArrayList<>();
        LocalDate today = LocalDate.now();
        LocalDate start = (LocalDate)getIntent().getSerializableExtra("start");
        // Missing dates default as in AddingPlanActivity: start is the next Monday after today,
        // and end is the Sunday on or after start.
        start = start == null ? today.with(TemporalAdjusters.next(DayOfWeek.MONDAY)) : start;
        LocalDate end = (LocalDate)getIntent().getSerializableExtra("end");
        end = end == null ? start.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)) : end;
        SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);

        // -1 means no plan id was ever stored.
        int id = sharedPreferences.getInt("id",-1);
        // Only id 0 opens PlanPreviewActivityV2 with the chosen food sources. Any other value,
        // including the missing -1, opens CommonPlanPreviewActivity with just the dates.
        if(id == 0) {
            startActivity(PlanPreviewActivityV2.newPreviewIntent(this, carbohydrateSources, proteinSources, start, end));
        }
        else {
            startActivity(CommonPlanPreviewActivity.newIntent(this, start, end));
        }
        finish();
    }
}
