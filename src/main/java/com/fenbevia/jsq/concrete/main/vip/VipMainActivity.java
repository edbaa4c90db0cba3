/*
 * Runs the main screen for the VIP record page. The intent carries a date, createMainFragment
 * builds RecordTabFragment for it, and both meal record requests and taps on an empty meal open
 * PrePickListActivity for that date and meal type. onCreate also keeps a per-month launch counter
 * in AppCfg and, when an intent flag asks for it, starts the add-meal flow on the first tab.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.behaviour.BehaviourManager;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.MainActivity;
import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.CalendarUtil;

import org.threeten.bp.LocalDate;

@PageCodeProvider(getPageCode = "record_vip")
public class VipMainActivity extends MainActivity implements OnClickEmptyMealListener {

    /**
     * Boolean extra; when true, onCreate posts recordBreakfast to the pager.
     */
    public static final String TAG_POST_START_RECORD = "post_start_record";

    public static Intent newMainIntent(Context context, LocalDate date) {

        Intent intent = new Intent(context, VipMainActivity.class);

        // A null date is stored as today, so intents built here always carry the extra.
        LocalDate localDate = date == null ? LocalDate.now() : date;
        intent.putExtra("date", localDate);
        return intent;
    }

    @Override
    protected void saveMealRecord(LocalDate date, MealType mealType) {
        startActivity(PrePickListActivity.newPickIntent(this, date, mealType));
    }

    @Override
    protected Fragment createMainFragment() {
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        // Falls back to today again for intents not built by newMainIntent.
        date = date == null ? LocalDate.now() : date;
        return RecordTabFragment.getMainFragment(date);
    }

    @Override
    protected void recordBreakfast() {
        // The tag is derived from the pager id and position 0, which is the first page. The pager
        // adds that page at its first layout, so onCreate posts this call to run after it.
        RecordTabFragment tabFragment = (RecordTabFragment) getSupportFragmentManager().findFragmentByTag(AppUtil.getFragmentTag(viewPager.getId(), 0));
        if (tabFragment != null && tabFragment.isAdded()) {
            tabFragment.starrAddMeal();
        }
    }

    @Override
    public void onClickEmptyMeal(DailyMeal meal, LocalDate date) {
        saveMealRecord(date, meal.getMealType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BehaviourManager.getInstance().initBehaviour();
        AppCfg appCfg = new AppCfg(this);
        // Counts launches within the current month. A new month stores 0 without counting that
        // launch, so the stored count reaches 10 on the eleventh launch of the month, and only
        // that launch enqueues MarketEntryFragment. Later launches go past 10 and enqueue nothing.
        if (appCfg.getMonth().equals(CalendarUtil.getMonth())) {
            int times = appCfg.getLoginTimes();
            times++;
            appCfg.setLoginTimes(times);
            if (times == 10) {
                enqueueDialogFragment(new MarketEntryFragment());
            }
        } else {
            appCfg.setMonth(CalendarUtil.getMonth());
            appCfg.setLoginTimes(0);
        }
        if (getIntent().getBooleanExtra(TAG_POST_START_RECORD, false)) {
            viewPager.post(this::recordBreakfast);
        }
    }

    @Override
    public void onFailSession(String errorInfo, int errorCode, int actionId, MultiLoader<?> loader) {
        // Only action 1025 with error code 21001 gets special handling, a ClockHintFragment
        // showing the error text; every other failure goes to MainActivity's handling.
        if (actionId != 1025) {
            super.onFailSession(errorInfo, errorCode, actionId, loader);
        } else if (errorCode == 21001) {
            enqueueDialogFragment(ClockHintFragment.newHintFragment(errorInfo));
        } else {
            super.onFailSession(errorInfo, errorCode, actionId, loader);
        }

    }

}
