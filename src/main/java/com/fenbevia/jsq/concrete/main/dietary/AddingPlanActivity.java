/*
 * Shows a loading animation for three seconds, then forwards the plan choices it was started with
 * to PlanPreviewActivity and closes itself. newDetailIntent stores carbohydrate and protein lists
 * and the start and end dates. initView posts this activity as a Runnable, and run reads the
 * extras back, filling defaults where they are missing. onDestroy removes the pending post so a
 * destroyed activity does not launch the preview. The back key is swallowed, so the user cannot
 * leave during the wait.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.ResoureceUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

/**
 * 计划添加….
 */
public class AddingPlanActivity extends LoadingActivity implements Runnable {
    /**
     * The no-argument Handler binds to the creating thread's Looper, so run executes on the UI
     * thread.
     */
    private final Handler mHandler = new Handler();
    public static Intent newDetailIntent(Context context, List<OptionItem> carbohydrateSources, List<OptionItem> proteinSources, LocalDate start, LocalDate end) {
        Intent intent = new Intent(context, AddingPlanActivity.class);
        // The lists are copied into ArrayLists so they go into the intent as Serializable extras;
        // passing a null list throws here.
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

        setContentView(R.layout.adding_plan_layout);
        ImageView imageView = (ImageView)findViewById(R.id.common_image_view);
        ImageUtil.getInstance().loadImage(ResoureceUtil.getAssetUri("animation_loading.gif").toString(), imageView);
        // After 3000 ms run opens the preview and finishes this screen.
        mHandler.postDelayed(this, 3000);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        List<OptionItem> carbohydrateSources = (List<OptionItem>)getIntent().getSerializableExtra("CarbohydrateSource");
        if(carbohydrateSources == null)
            carbohydrateSources = new ArrayList<>();
        List<OptionItem> proteinSources = (List<OptionItem>)getIntent().getSerializableExtra("ProteinSource");
        if(proteinSources == null)
            proteinSources = new ArrayList<>();
        LocalDate today = LocalDate.now();
        LocalDate start = (LocalDate)getIntent().getSerializableExtra("start");
        // A missing start becomes the next Monday strictly after today: from a Wednesday that is
        // five days ahead, and from a Monday it is seven days ahead.
        start = start == null ? today.with(TemporalAdjusters.next(DayOfWeek.MONDAY)) : start;
        LocalDate end = (LocalDate)getIntent().getSerializableExtra("end");
        // A missing end becomes the Sunday on or after start, so a Monday start gives a seven-day
        // week ending six days later.
        end = end == null ? start.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)) : end;

        Intent intent = PlanPreviewActivity.newPreviewIntent(this, carbohydrateSources, proteinSources, start, end);
        startActivity(intent);
        finish();
    }
}
