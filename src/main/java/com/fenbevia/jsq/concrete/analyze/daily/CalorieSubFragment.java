/*
 * Shows one day's calorie split as a pie chart plus a list of progress rows ending in a
 * total-intake row. requestData sends a StatDailyDataReq for the date from getDate, and
 * onParseSuccess turns the StatDailyData reply into chart entries and adapter rows.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.data.PieEntry;
import com.fenbevia.jsq.concrete.base.adapter.CalorieProgressAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseProgress;
import com.fenbevia.jsq.concrete.base.bean.Percent;
import com.fenbevia.jsq.concrete.base.bean.StatDailyData;
import com.fenbevia.jsq.concrete.base.request.StatDailyDataReq;
import com.fenbevia.jsq.request.MultiLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalorieSubFragment extends BaseSubDailyFragment {
    @Override
    protected CalorieProgressAdapter createAdapter(View headerView, LayoutInflater inflater) {
        return new CalorieProgressAdapter(headerView, getContext());
    }

    @Override
    protected List<PieEntry> createPieEntries() {
        List<PieEntry> entries = new ArrayList<>(3);
        entries.add(new PieEntry(0, "早餐0%"));
        entries.add(new PieEntry(0, "午餐0%"));
        entries.add(new PieEntry(0, "晚餐0%"));
        entries.add(new PieEntry(0, "加餐0%"));
        return entries;
    }

    @Override
    protected void requestData() {
        // Failures go to the inherited fail observer; successes come back to onParseSuccess below.
        new StatDailyDataReq(getDate(), getOnFailObserver2(), this).startRequest();
    }

    @Override
    public void onParseSuccess(Object response, int requestType, MultiLoader<?> loader) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Any other request type is ignored.
        if (requestType == StatDailyDataReq.ID) {
            StatDailyData data = (StatDailyData) response;

            List<PieEntry> entries = new ArrayList<>();
            for (Percent percent : data.getPercents()) {
                // Each label is the name plus the rounded percent; a percent of 12.25 yields the
                // name followed by "12.3%".
                entries.add(new PieEntry(percent.getPercent().floatValue(), String.format(Locale.CHINA, "%s%s%%", percent.getName(), percentFormat.format(percent.getPercent().doubleValue()))));
            }

            // A zero or negative total shows the placeholder ring instead of slices.
            // setEmptyChartVisible runs first because it also writes the zero-valued legend
            // entries.
            if (data.getTotalCal().doubleValue() <= 0.0) {
                setEmptyChartVisible(true);
                setupEmptyChart();
            } else {
                setEmptyChartVisible(false);
                setChartData(entries);
            }

            List<BaseProgress> progresses = new ArrayList<>(data.getProgresses().size() + 1);
            progresses.addAll(data.getProgresses());
            // Appends a total-intake row comparing the day's calories with the advised amount.
            BaseProgress analysisProgress = new BaseProgress("总摄入", data.getTotalCal().doubleValue(), data.getCaloriesAdvice());
            progresses.add(analysisProgress);
            int maxLength = 0;
            // The width is taken only from the server rows, not the appended total row.
            for (BaseProgress progress : data.getProgresses()) {
                maxLength = maxLength < progress.getName().length() ? progress.getName().length() : maxLength;
            }
            progressAdapter.setMaxLength(maxLength);
            progressAdapter.replace(progresses);
        }
    }
}
