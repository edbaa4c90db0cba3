/*
 * Builds one tab per ISO week, from the Monday of the user's registration week up to the Monday of
 * the current week, and opens the pager on the newest tab. Each tab loads either that week's
 * analysis or an empty placeholder when no calorie advice is set.
 */
package com.fenbevia.jsq.concrete.analyze.weekly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjusters;
import org.threeten.bp.temporal.WeekFields;

public class WeekViewFragment extends BaseTabFragment implements View.OnClickListener {

    @Override
    public List<FragmentPage> createInitFragmentPages() {
        LocalDate current = LocalDate.now();
        UserInfoCfg cfg=new UserInfoCfg(getApp(), getApp().getUid());
        // Registration time is stored in epoch millis and turned into a local date in the device's
        // zone, so the first week follows the device clock.
        Instant instant=Instant.ofEpochMilli(cfg.getRegTime());
        ZonedDateTime zonedDateTime=instant.atZone(ZoneId.systemDefault());
        LocalDate reg=zonedDateTime.toLocalDate();
        WeekFields weekFields=WeekFields.ISO;
        List<FragmentPage> list = new ArrayList<>();
        LocalDate mondayOfReg=reg.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate mondayOfCurrent=current.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        int advice=getApp().getUserInfoAgent().getAdviceCalories();
        // A registration week later than the current week yields no tabs.
        if(mondayOfCurrent.isBefore(mondayOfReg)){
            return list;
        }
        // Walks forward one Monday at a time. Registering on a Wednesday two weeks before this
        // week's Monday gives three tabs: a week number, last week and this week.
        while (mondayOfReg.isBefore(mondayOfCurrent)||mondayOfReg.isEqual(mondayOfCurrent)){
            // ISO weeks start on Monday, and week 1 is the one that holds the year's first
            // Thursday.
            int week=mondayOfReg.get(weekFields.weekOfWeekBasedYear());
            String tab;
            if(mondayOfReg.isEqual(mondayOfCurrent)){
                tab="本周";
            }else if(Math.abs((int)ChronoUnit.DAYS.between(mondayOfReg, mondayOfCurrent))==7){
                tab="上周";
            }else {
                tab=String.format(Locale.CHINA, "%d周", week);
            }

            Fragment fragment;
            // Without a positive calorie advice value, every tab shows the empty analysis page; in
            // both branches, only the current week's tab gets true as the flag.
            if(advice<=0){
                fragment= TabLoadingFragment.newInstance(EmptyWeekAnalyzeFragment.class,
                        mondayOfCurrent.isEqual(mondayOfReg));
            }else {
                fragment = TabLoadingFragment.newInstance(WeekFragment.class,
                        WeekFragment.getArgs(mondayOfReg), mondayOfCurrent.isEqual(mondayOfReg));
            }
            list.add(new FragmentPage(fragment, tab));
            mondayOfReg=mondayOfReg.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        return list;
    }

    @Override
    public View getTabLayoutView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.week_view_sub_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps up to five pages alive on each side, then jumps without animation to the last tab,
        // which is the current week.
        getPager().setOffscreenPageLimit(5);
        getPager().setCurrentItem(getPager().getAdapter().getCount() - 1, false);

    }

    @Override
    public void onClick(View v) {

    }
}
