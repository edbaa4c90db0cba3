/*
 * Builds a demo donut chart with random slices. initView sets the layout and finds the chart. It
 * styles the chart and legend and starts a 1400 ms Y animation. It then calls setData, which must
 * run after the chart field is assigned. setData fills the chart with five entries and redraws it.
 */
package com.fenbevia.jsq.concrete.test;

import android.graphics.Color;
import android.os.Bundle;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;

@InitTitle
public class TestActivity extends LoadingActivity {

    /**
     * Assigned in initView and read by setData, so setData must not run before initView has found
     * the view.
     */
    private PieChart chart;

    /**
     * Builds count slices with random sizes, colors them from a fixed list and redraws the chart.
     * For count 5 and range 100, each value falls in [20, 120).
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The value is range/5 plus a random share of range, so no slice is smaller than a
            // fifth of range. The label is the cube of the index plus "% ": for i = 0..4 this
            // gives "0% ", "1% ", "8% ", "27% " and "64% ".
            entries.add(new PieEntry((float) (range / 5 + Math.random() * range), i * i * i + "% ", null));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        // There are four colors for five slices. MPAndroidChart picks colors by index modulo list
        // size, so the fifth slice reuses blue.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        colors.add(Color.GRAY);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        DecimalFormat format = new DecimalFormat("0.##");
        data.setValueFormatter(new PercentFormatter(format));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        // Clears any tapped selection so the new data starts unhighlighted. invalidate then forces
        // the redraw.
        chart.highlightValues(null);
        chart.invalidate();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout has to be set before findViewById, or the chart lookup finds nothing.
        setContentView(R.layout.test_layout);
        chart = (PieChart) findViewById(R.id.pie_view);
        // With percent values on, each slice's shown value is its share of the total rather than
        // its raw random number.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawCenterText(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        legend.setTextSize(13f);
        legend.setFormSize(13f);
        // Entry labels are hidden on the slices, so the cube labels appear only through the
        // legend.
        chart.setDrawEntryLabels(false);
        // Five slices with a base range of 100; see setData for the resulting value bounds.
        final int len = 5;
        setData(len, 100);
    }
}
