/*
 * Builds the tab pages for the weekly analysis screen, one per week from the user's registration
 * week to the current week, and opens on the current week. Each week is keyed by its Monday. When
 * the user has positive advised calories, each page loads a WeeklyAnalyzeFragment for that Monday;
 * otherwise it loads an EmptyWeekAnalyzeFragment.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.main.vip.summary.detail.EmptyWeekAnalyzeFragment;
import com.fenbevia.jsq.fragment.BaseTabFragment;
import com.fenbevia.jsq.fragment.TabLoadingFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjusters;
import org.threeten.bp.temporal.WeekFields;

@Deprecated
public class WeeksAnalyzeFragment extends BaseTabFragment {

    @Override
    public List<FragmentPage> createInitFragmentPages() {
        LocalDate today = LocalDate.now();
        // Registration time is read as epoch milliseconds and turned into a local date in the
        // device's time zone.
        Instant instant = Instant.ofEpochMilli(new UserInfoCfg(getApp(), getApp().getUid()).getRegTime());
        // atZone()方法返回在指定时区从此Instant生成的ZonedDateTime。
        LocalDate dataTime = instant.atZone(ZoneId.systemDefault()).toLocalDate();

        WeekFields weekFields = WeekFields.ISO; // 以星期一为一周的开头，ISO 8601日历系统

        List<FragmentPage> list = new ArrayList<>();
        // Both ends move back to their Monday, so a registration on a Wednesday two weeks ago
        // yields three tabs: its ISO week number, 上周 and 本周.
        LocalDate fromSunDay = dataTime.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate toSunDay = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        int advCalories = getApp().getUserInfoAgent().getAdviceCalories();

        // A registration week later than the current week gives no tabs.
        if (toSunDay.isBefore(fromSunDay)) {
            return list;
        }

        LocalDate each = fromSunDay;

        while (each.isBefore(toSunDay) || each.isEqual(toSunDay)) {
            int weekIndex = each.get(weekFields.weekOfWeekBasedYear());
            // The previous week is recognised by being exactly 7 days before the current Monday;
            // older weeks show their ISO week-of-year number.
            String title = each.isEqual(toSunDay) ? "本周" : Math.abs((int) ChronoUnit.DAYS.between(each, toSunDay)) == 7 ? "上周" : String.format(Locale.CHINA, "%d周", weekIndex);
            list.add(new FragmentPage(advCalories > 0 ? TabLoadingFragment.newInstance(WeeklyAnalyzeFragment.class, WeeklyAnalyzeFragment.getArgs(each), toSunDay.isEqual(each))
                    : TabLoadingFragment.newInstance(EmptyWeekAnalyzeFragment.class, toSunDay.isEqual(each)), title));
            // From a Monday, next(MONDAY) moves forward a full week, so the loop ends right after
            // the current week.
            each = each.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }

        return list;
    }

    @Override
    public View getTabLayoutView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weekly_analyze_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPager().setOffscreenPageLimit(5);
        // The last page is the current week, so it is selected without animation.
        getPager().setCurrentItem(getPager().getAdapter().getCount() - 1, false);
    }
}
