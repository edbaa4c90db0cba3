/*
 * Base class for weekly analysis panels that keep their week's date in their arguments and reload
 * when told to. A local broadcast with action UPDATE_WEEKLY_DATE carries a date, and the receiver
 * moves it back to the Monday of its week. It calls updateData only if that Monday equals
 * getDate(). The receiver is registered in onCreateView and removed in onDestroyView, so it is
 * live only while the view exists.
 */
package com.fenbevia.jsq.concrete.analyze.weekly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.fragment.LoadingFragment;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

public abstract class BaseSubWeekFragment extends LoadingFragment {

    public static final String UPDATE_WEEKLY_DATE = "update_weekly_data";

    protected abstract void updateData();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            LocalDate date = (LocalDate) intent.getSerializableExtra("date");
            if (date == null) {
                return;
            }
            // previousOrSame keeps a Monday as it is and moves, for example, a Thursday back three
            // days, so every day of a week maps to that week's Monday.
            date = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            if (date.equals(getDate())) {
                updateData();
            }
        }
    };

    public static Bundle getArgs(LocalDate date) {
        Bundle args = new Bundle(1);
        args.putSerializable("date", date);
        return args;
    }

    /**
     * Falls back to today when there are no arguments or no date in them; a broadcast can only
     * match when this value is a Monday.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(UPDATE_WEEKLY_DATE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }
}
