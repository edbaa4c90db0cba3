/*
 * Draws one day's figures as a pie chart above a progress list, and reloads them when a
 * date-change broadcast arrives. getView builds the layout: a header holding a data chart and a
 * placeholder chart is handed to the subclass adapter, which sits in a non-scrolling RecyclerView.
 * A local receiver is registered in onCreateView and removed in onDestroyView. onViewCreated and
 * each matching broadcast call requestData, and the subclass's parse callback then calls
 * setChartData or the empty-chart pair. The day comes from getDate, which asks the host activity
 * or parent fragment and falls back to today.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.CalorieProgressAdapter;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.CustomLinearLayoutManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Subclasses supply requestData, createAdapter and createPieEntries, and receive results through
 * the OnParseObserver2 callbacks.
 */
public abstract class BaseSubDailyFragment extends LoadingFragment implements OnParseObserver2<Object> {

    /**
     * Built by createAdapter inside getView, so it is null until the view exists; subclasses fill
     * it from their parse callbacks.
     */
    protected CalorieProgressAdapter progressAdapter;
    private PieChart chart;
    private PieChart emptyChart;
    /**
     * Set in onAttach from the activity first, then from the parent fragment; it stays null if
     * neither implements OnFetchDateListener.
     */
    private OnFetchDateListener onFetchDateListener;
    /**
     * Intent action both date headers send and this receiver filters on.
     */
    public static final String TAG_DATE_CHANGED = "date_change";
    /**
     * Rounds half up to at most one decimal, e.g. 12.25 gives "12.3" and 40.0 gives "40".
     */
    protected DecimalFormat percentFormat = new DecimalFormat("0.#");

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment detaches, and requestData and the parse
            // callbacks need an attached fragment.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            LocalDate date = (LocalDate) intent.getSerializableExtra("date");
            // A broadcast with no "date" extra reloads unconditionally; the shown senders never
            // add one.
            if (date == null) {
                requestData();
                return;
            }
            // With a date extra, only the fragment showing that day reloads.
            if (date.equals(getDate())) {
                requestData();
            }
        }
    };

    /**
     * Runs once per instance so every later format call rounds half up rather than using
     * DecimalFormat's default half-even.
     */
    public BaseSubDailyFragment() {
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    protected abstract void requestData();

    /**
     * Applied to both charts so the placeholder lines up exactly with the data chart.
     */
    protected void styleChart(PieChart chart) {
        chart.setNoDataText("");
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawCenterText(false);

        // With percent values on, slices are sized by share of the total rather than by raw value.
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The translucent ring is drawn between radius 58 and 61, a three-point band around the
        // white hole.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setTextSize(13f);
        l.setFormSize(13f);
        l.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));

        // Slice labels are hidden; the names appear only in the legend on the right.
        chart.setDrawEntryLabels(false);
    }

    /**
     * Fills the placeholder with one 100-unit slice in a neutral color and no values or legend, so
     * a day without data still shows a full ring.
     */
    protected void setupEmptyChart() {
        List<PieEntry> entries = new ArrayList<>(1);
        entries.add(new PieEntry(100f, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(ContextCompat.getColor(getApp(), R.color.pie_color4));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        emptyChart.setData(data);
        emptyChart.getLegend().setEnabled(false);
        // undo all highlights
        emptyChart.highlightValues(null);
        emptyChart.invalidate();
    }

    /**
     * Never returns null: a missing listener or a null from fetchDate both give today's date.
     */
    protected LocalDate getDate() {
        LocalDate date;
        if (onFetchDateListener == null) {
            date = LocalDate.now();
        } else {
            date = onFetchDateListener.fetchDate();
        }
        return date == null ? LocalDate.now() : date;
    }

    protected abstract CalorieProgressAdapter createAdapter(View headerView, LayoutInflater inflater);

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated without a parent because it is passed to the adapter, not added
        // here.
        View v = inflater.inflate(R.layout.calorie_sub_layout, null);
        View pieHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.pie_view_header_layout, null);
        chart = pieHeaderView.findViewById(R.id.pie_view);
        emptyChart = pieHeaderView.findViewById(R.id.pie_view2);
        styleChart(chart);
        styleChart(emptyChart);
        RecyclerView recyclerView = v.findViewById(R.id.recycle_view);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Scrolling is off, so the list can sit inside an outer scrolling container.
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Must run after both charts are found and styled, because the adapter gets the header
        // holding them.
        progressAdapter = createAdapter(pieHeaderView, inflater);
        recyclerView.setAdapter(progressAdapter);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFetchDateListener) {
            onFetchDateListener = (OnFetchDateListener) context;
        } else if (getParentFragment() instanceof OnFetchDateListener) {
            onFetchDateListener = (OnFetchDateListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(TAG_DATE_CHANGED);
        // Registered here and removed in onDestroyView, so broadcasts reach only a fragment whose
        // view exists.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(updateReceiver, intentFilter);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens once the view exists, so parse results can reach the chart and
        // adapter.
        requestData();
    }

    protected abstract List<PieEntry> createPieEntries();

    /**
     * Each call builds a fresh data set, replacing what the chart showed and clearing any tapped
     * slice.
     */
    protected void setChartData(List<PieEntry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);

        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        // getPieColorIds must return at least three ids. A fourth, fixed pink color is appended,
        // and the chart library cycles the list when there are more entries than colors.
        colors.add(ContextCompat.getColor(getApp(), getPieColorIds().get(0)));
        colors.add(ContextCompat.getColor(getApp(), getPieColorIds().get(1)));
        colors.add(ContextCompat.getColor(getApp(), getPieColorIds().get(2)));
        colors.add(ContextCompat.getColor(getApp(), R.color.pink_color_FFB5CE));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        chart.getLegend().setEnabled(true);
        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
    }

    protected ArrayList<Integer> getPieColorIds() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.color.pie_color1);
        list.add(R.color.pie_color2);
        list.add(R.color.pie_color3);
        return list;
    }

    /**
     * Only the placeholder's visibility changes. When shown, the data chart also gets the
     * subclass's zero-valued entries, so its legend still lists the categories.
     */
    protected void setEmptyChartVisible(boolean visible) {
        emptyChart.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            setChartData(createPieEntries());
            emptyChart.invalidate();
        }
    }
}
