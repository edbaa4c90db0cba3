/*
 * Lets the user pick the day shown by two tabbed pages, calories and nutrition. The chosen date is
 * kept as a tag on the date label; fetchDate reads it back for the pages through
 * OnFetchDateListener. The arrows, the picker and onPickDate all go through onDateChange, which
 * relabels the header and broadcasts TAG_DATE_CHANGED so the pages reload. Opening the nutrition
 * tab without a qualifying VIP state offers a trial dialog, and cancelling it returns to the first
 * tab.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.main.vip.PickDateFragment;
import com.fenbevia.jsq.concrete.main.vip.probation.TryVipFragment;
import com.fenbevia.jsq.fragment.BaseTabFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

@Deprecated
public class DayViewFragment extends BaseTabFragment implements View.OnClickListener,
        PickDateFragment.OnPickDateListener,OnFetchDateListener,
        TryVipFragment.OnCancelTryListener {

    private TextView dateTv;
    private VipCfg vipCfg;

    @Override
    public List<FragmentPage> createInitFragmentPages() {
        // Page order matters: onPageSelected and onCancelTryVip treat index 1 as nutrition and 0
        // as calories.
        List<FragmentPage> pages = new ArrayList<>(2);
        pages.add(new FragmentPage(new CalorieSubFragment(), "热量"));
        pages.add(new FragmentPage(new NutriSubFragment(), "营养"));
        return pages;
    }

    /**
     * The label tag is updated before broadcasting, so pages that call fetchDate while reloading
     * read the new date.
     */
    private void onDateChange(LocalDate date) {
        updateDayView(date);
        //传递日期
        Intent intent = new Intent(BaseSubDailyFragment.TAG_DATE_CHANGED);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void updateDayView(LocalDate date) {
        dateTv.setTag(R.id.common_data, date);
        // Today shows a fixed label; other days show a zero-padded month and day, e.g. March 5
        // gives "03" and "05".
        String dateStr = LocalDate.now().isEqual(date) ? "今天" :
                String.format(Locale.CHINA, "%02d月%02d", date.getMonthValue(), date.getDayOfMonth());
        dateTv.setText(dateStr);
    }

    @Override
    public LocalDate fetchDate() {
        // Falls back to today if the tag is unset, e.g. before getTabLayoutView has run.
        LocalDate date = (LocalDate) dateTv.getTag(R.id.common_data);
        if (date == null) {
            date = LocalDate.now();
        }
        return date;
    }

    @Override
    public View getTabLayoutView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.day_view_sub_layout, null);
        v.findViewById(R.id.common_left).setOnClickListener(this);
        v.findViewById(R.id.common_right).setOnClickListener(this);
        dateTv = v.findViewById(R.id.common_date);
        dateTv.setOnClickListener(this);
        // Seeds today so the first fetchDate has a value before any user choice.
        dateTv.setTag(R.id.common_data, LocalDate.now());
        vipCfg = new VipCfg(getApp(),getApp().getUid());
        return v;
    }

    @Override
    public void onCancelTryVip() {
        // Sends the pager back to the calories tab when the trial offer is dismissed.
        getPager().setCurrentItem(0, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_date: {
                // The earliest pickable day is the registration time, stored in epoch
                // milliseconds, converted to a date in the device's time zone.
                LocalDate minDate = Instant.ofEpochMilli(new UserInfoCfg(AppManager.getInstance(),
                        AppManager.getInstance().getUid()).getRegTime()).atZone(ZoneId.systemDefault()).toLocalDate();
                // The picker allows up to seven days after today.
                LocalDate maxDate = LocalDate.now().plusDays(7);
                PickDateFragment.newPickDateFragment(fetchDate(), minDate, maxDate)
                        .show(getChildFragmentManager(), null);
                break;
            }
            case R.id.common_left:
            case R.id.common_right: {
                LocalDate date = fetchDate();
                // The arrows move one day from the current date and are not checked against the
                // picker's limits.
                onDateChange(v.getId() == R.id.common_left ? date.minusDays(1) : date.plusDays(1));
                break;
            }
        }
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        // VIP values of zero or below, or exactly 4, trigger the trial dialog when the nutrition
        // tab opens.
        if (index == 1 && (vipCfg.getVip() <= 0 || vipCfg.getVip() == 4)) {
            TryVipFragment.newTryFragment(getApp().getString(R.string.active_hint21))
                    .show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onPickDate(LocalDate date) {
        onDateChange(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the label on resume so a stored date that has become today shows the today
        // label.
        updateDayView(fetchDate());
    }
}
