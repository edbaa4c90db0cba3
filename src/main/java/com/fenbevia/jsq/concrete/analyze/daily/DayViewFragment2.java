/*
 * Shows the calorie and nutrition views stacked on one screen under a date header and lets the
 * user move between days. The date is kept as a tag on the label and read back through fetchDate.
 * Both child fragments find this fragment through getParentFragment in their onAttach, unless the
 * activity itself implements the listener. Each date change relabels the header and broadcasts
 * TAG_DATE_CHANGED so both children reload.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.vip.PickDateFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
 * Implements OnFetchDateListener so the embedded sub-fragments read their date from this header.
 */
public class DayViewFragment2 extends LoadingFragment implements View.OnClickListener,
        PickDateFragment.OnPickDateListener,OnFetchDateListener {

    private TextView dateTv;

    /**
     * Updates the tag before broadcasting; the broadcast carries no date, so both children reload
     * and call fetchDate.
     */
    private void onDateChange(LocalDate date) {
        updateDayView(date);
        //传递日期
        Intent intent = new Intent(BaseSubDailyFragment.TAG_DATE_CHANGED);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void updateDayView(LocalDate date) {
        dateTv.setTag(R.id.common_data, date);
        String dateStr = LocalDate.now().isEqual(date) ? "今天" :
                String.format(Locale.CHINA, "%02d月%02d", date.getMonthValue(), date.getDayOfMonth());
        dateTv.setText(dateStr);
    }

    @Override
    public LocalDate fetchDate() {
        LocalDate date = (LocalDate) dateTv.getTag(R.id.common_data);
        if (date == null) {
            date = LocalDate.now();
        }
        return date;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.day_view_sub_layout, null);
        v.findViewById(R.id.common_left).setOnClickListener(this);
        v.findViewById(R.id.common_right).setOnClickListener(this);
        // Runs before dateTv is assigned. The child transactions are committed asynchronously, so
        // the children attach and read the date later.
        initFragment(v);
        dateTv = v.findViewById(R.id.common_date);
        dateTv.setOnClickListener(this);
        dateTv.setTag(R.id.common_data, LocalDate.now());
        return v;
    }

    private void initFragment(View v){
        FrameLayout flCalorie = v.findViewById(R.id.fl_calorieSubFragment);
        FrameLayout flNutri = v.findViewById(R.id.fl_NutriSubFragment);
        CalorieSubFragment calorieSubFragment = new CalorieSubFragment();
        NutriSubFragment nutriSubFragment = new NutriSubFragment();
        // Adds a child only if its container is empty, so fragments the manager restores after
        // recreation are not added a second time.
        if (getChildFragmentManager().findFragmentById(flCalorie.getId()) == null) {
            getChildFragmentManager().beginTransaction().add(flCalorie.getId(),calorieSubFragment).commit();
        }
        if (getChildFragmentManager().findFragmentById(flNutri.getId()) == null) {
            getChildFragmentManager().beginTransaction().add(flNutri.getId(),nutriSubFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_date: {
                // The picker's range is the registration day, converted from epoch milliseconds in
                // the device's zone, up to seven days past today.
                LocalDate minDate = Instant.ofEpochMilli(new UserInfoCfg(AppManager.getInstance(),
                        AppManager.getInstance().getUid()).getRegTime()).atZone(ZoneId.systemDefault()).toLocalDate();
                LocalDate maxDate = LocalDate.now().plusDays(7);
                PickDateFragment.newPickDateFragment(fetchDate(), minDate, maxDate)
                        .show(getChildFragmentManager(), null);
                break;
            }
            case R.id.common_left:
            case R.id.common_right: {
                LocalDate date = fetchDate();
                // Left steps back one day and right steps forward one day from the stored date.
                onDateChange(v.getId() == R.id.common_left ? date.minusDays(1) : date.plusDays(1));
                break;
            }
        }
    }

    @Override
    public void onPickDate(LocalDate date) {
        onDateChange(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders the stored date so the today label tracks the current day after the app
        // resumes.
        updateDayView(fetchDate());
    }
}
