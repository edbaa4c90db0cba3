/*
 * Weekly analysis container that places a calorie panel and a nutrition panel, both for the date
 * in its arguments, into two frames of its layout. getView inflates the layout and calls
 * initFragment, which adds each child only if its frame is still empty.
 */
package com.fenbevia.jsq.concrete.analyze.weekly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.fragment.LoadingFragment;

import org.threeten.bp.LocalDate;

/**
 * 描述：周度分析
 */
public class WeekFragment extends LoadingFragment {

    private VipCfg vipCfg;

    public static Bundle getArgs(LocalDate date) {
        Bundle args = new Bundle(1);
        args.putSerializable("date", date);
        return args;
    }

    private void initFragment(View parentView) {
        FrameLayout flFirst = parentView.findViewById(R.id.fl_calorieSubFragment);
        FrameLayout flSecond = parentView.findViewById(R.id.fl_NutriSubFragment);
        // Checks by container id so that child fragments restored by the child fragment manager
        // after recreation are not added a second time.
        if (getChildFragmentManager().findFragmentById(flFirst.getId()) == null) {
            getChildFragmentManager().beginTransaction().add(flFirst.getId(), WeekCalorieSubFragment.newFragment(getDate())).commit();
        }
        if (getChildFragmentManager().findFragmentById(flSecond.getId()) == null) {
            getChildFragmentManager().beginTransaction().add(flSecond.getId(), WeekNutriSubFragment.newFragment(getDate())).commit();
        }
    }

    public static WeekFragment newFragment(LocalDate date) {
        WeekFragment weekFragment = new WeekFragment();
        weekFragment.setArguments(getArgs(date));
        return weekFragment;
    }

    /**
     * Same fallback as BaseSubWeekFragment.getDate, returning today when no date was given; the
     * children receive this value as their own argument.
     */
    public LocalDate getDate() {
        LocalDate date = null;
        if (getArguments() == null) {
            date = LocalDate.now();
        } else {
            date = (LocalDate) getArguments().getSerializable("date");
        }
        return date == null ? LocalDate.now() : date;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vipCfg = new VipCfg(getApp(), getApp().getUid());
        View fragmentView = inflater.inflate(R.layout.week_layout, null);
        initFragment(fragmentView);
        return fragmentView;
    }
}
