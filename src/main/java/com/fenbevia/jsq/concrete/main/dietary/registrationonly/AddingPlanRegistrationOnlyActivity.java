/*
 * Shows a four-second progress screen and then replaces itself with the plan preview.
 * newDetailIntent packs the chosen food sources and date range. initView starts the bar animation
 * and posts this activity as a Runnable after the same 4000 ms. run reads the extras back, fills
 * in defaults, opens PlanPreviewRegistrationOnlyActivity and finishes. Back is ignored so the
 * sequence cannot be cut short.
 */
package com.fenbevia.jsq.concrete.main.dietary.registrationonly;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.widget.MyPercentProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

public class AddingPlanRegistrationOnlyActivity extends LoadingActivity implements Runnable {

    /**
     * Holds the delayed run call; onDestroy removes it so the preview is not started after this
     * screen is gone.
     */
    private Handler mHandler;

    /**
     * Lists are copied into ArrayList so they can be stored as Serializable extras; run reads them
     * back under the same keys.
     */
    public static Intent newDetailIntent(Context context,
                                         List<OptionItem> carbohydrateSources,
                                         List<OptionItem> proteinSources,
                                         LocalDate startDate,
                                         LocalDate endDate) {
        Intent intent = new Intent(context, AddingPlanRegistrationOnlyActivity.class);
        intent.putExtra("CarbohydrateSource", new ArrayList<>(carbohydrateSources));
        intent.putExtra("ProteinSource", new ArrayList<>(proteinSources));
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        return intent;
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        setContentView(R.layout.adding_plan_registration_only_layout);
        final MyPercentProgressBar bar = findViewById(R.id.bar_percent_layout);
        bar.setMax(4f);
        // The bar max is 4, so each keyframe step is one unit; the three step views are selected
        // once the value passes 0, 1 and 3.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f, 2f, 3f, 4f);
        anim.setDuration(4000);
        anim.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();
            bar.setProgress(value);
            if (value > 0f) {
                findViewById(R.id.btn_id_0).setSelected(true);
            }
            if (value > 1f) {
                findViewById(R.id.btn_id_1).setSelected(true);
            }
            if (value > 3f) {
                findViewById(R.id.btn_id_2).setSelected(true);
            }
        });
        anim.start();
        mHandler = new Handler();
        // Same delay as the animation duration, so navigation happens when the bar reaches its
        // end.
        mHandler.postDelayed(this, 4000);
    }

    @Override
    public void run() {
        List<OptionItem> carbohydrateSourcesList = (List<OptionItem>) getIntent().getSerializableExtra("CarbohydrateSource");
        if (carbohydrateSourcesList == null) {
            carbohydrateSourcesList = new ArrayList<>();
        }
        List<OptionItem> proteinSourcesList = (List<OptionItem>) getIntent().getSerializableExtra("ProteinSource");
        if (proteinSourcesList == null) {
            proteinSourcesList = new ArrayList<>();
        }
        // Missing dates get defaults. Start is the Monday after today, which is a week later if
        // today is a Monday. End is the first Sunday on or after start, so a Monday start gives
        // the Sunday six days later.
        LocalDate today = LocalDate.now();
        LocalDate startDate = (LocalDate) getIntent().getSerializableExtra("start");
        if (startDate == null) {
            startDate = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        LocalDate endDate = (LocalDate) getIntent().getSerializableExtra("end");
        if (endDate == null) {
            endDate = startDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        }
        startActivity(PlanPreviewRegistrationOnlyActivity.newPreviewIntent(this,
                carbohydrateSourcesList,
                proteinSourcesList,
                startDate,
                endDate));
        // Finishing removes this screen from the back stack, so returning from the preview skips
        // it.
        finish();
    }
}
