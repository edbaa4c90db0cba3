/*
 * Weekly calorie panel made of a header with the average and advised calories and a line chart of
 * calories per day, with a dashed line at the advice. updateData sends a WeekAnalyzeReq for
 * getDate() on first view creation and again when the base receiver sees a matching broadcast.
 * onParseSuccess fills the text views and calls showChat to rebuild the chart. getView must run
 * first, because the handler writes to the views it finds.
 */
package com.fenbevia.jsq.concrete.analyze.weekly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.WeekChartData;
import com.fenbevia.jsq.concrete.base.bean.WeeklyAnalyze;
import com.fenbevia.jsq.concrete.base.request.WeekAnalyzeReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class WeekCalorieSubFragment extends BaseSubWeekFragment implements OnParseObserver2<Object> {

    /**
     * Found in getView and written in onParseSuccess.
     */
    private TextView averageTv, calorieTv;
    private LineChart lineChart;

    public static WeekCalorieSubFragment newFragment(LocalDate date) {
        WeekCalorieSubFragment fragment = new WeekCalorieSubFragment();
        fragment.setArguments(getArgs(date));
        return fragment;
    }

    /**
     * 设置折线图属性
     */
    private void showChat(LineChart lineChart, int recommendCalorie, List<WeekChartData> weekChartDataList) {
        // One entry per day with the list index as x, so the x-axis formatter can map a value back
        // to the same list.
        ArrayList<Entry> values = new ArrayList<>(7);
        // Starts at the first day's value, or 0 for an empty list, and the loop raises it to the
        // largest value, so 800, 1200 and 950 give 1200.
        float max = weekChartDataList.isEmpty() ? 0f : (float) weekChartDataList.get(0).getCal();
        for (int i = 0; i < weekChartDataList.size(); i++) {
            values.add(new Entry(i, (float) weekChartDataList.get(i).getCal()));
            if (weekChartDataList.get(i).getCal() >= max) {
                max = (float) weekChartDataList.get(i).getCal();
            }
        }
        LineDataSet set = new LineDataSet(values, null);
        set.setDrawFilled(true);
        set.setFillColor(ContextCompat.getColor(getApp(), R.color.blue_73C2DB));
        // Fill alpha uses a 0 to 255 scale, so 50 gives a faint tint under the line.
        set.setFillAlpha(50);
        set.setHighlightEnabled(false);
        set.setColor(ContextCompat.getColor(getApp(), R.color.blue_73C2DB));
        set.setLineWidth(1f);
        set.setDrawCircles(true);
        set.setCircleRadius(3f);
        set.setCircleColor(ContextCompat.getColor(getApp(), R.color.blue_73C2DB));
        LineData data = new LineData(set);
        data.setDrawValues(true);
        data.setValueTextColor(ContextCompat.getColor(getApp(), R.color.blue_73C2DB));
        data.setValueTextSize(10f);
        lineChart.setData(data);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Touch and drag stay on while scaling and pinch zoom are off, so the user can drag along
        // the series but cannot zoom it.
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(false);

        //X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
        // At most 7 x-values, one week, are visible at once.
        lineChart.setVisibleXRangeMaximum(7f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values out of range or below zero get no label; values in range are truncated to
                // an index, so 2.0 shows the third day's date as MM/dd.
                if (value >= weekChartDataList.size() || value < 0f) {
                    return "";
                }
                LocalDate date = weekChartDataList.get((int) value).getLocalDate();
                return String.format(Locale.CHINA, "%02d/%02d", date.getMonthValue(), date.getDayOfMonth());
            }
        });

        //Y轴
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        yAxis.setAxisMaximum(max + 100f);
        yAxis.removeAllLimitLines();
        // A recommendation of 0 or less draws no limit line.
        if (recommendCalorie > 0) {
            LimitLine limitLine = new LimitLine(recommendCalorie, "");// 添加限制线
            limitLine.enableDashedLine(6f, 2f, 2f);//添加了虚线
            limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.blue_73C2DB));
            limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.blue_73C2DB));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            yAxis.addLimitLine(limitLine);
        }
        // Anchoring the axis at zero measures the line and the limit line from zero.
        yAxis.setAxisMinimum(0f);
        // The axis top is at least twice the recommended value, for example 2000 for 1000, and at
        // least 1000 when no recommendation exists. It is raised above the largest calorie value.
        yAxis.setAxisMaximum(Math.max(max + 100f, recommendCalorie <= 0 ? 1000f : recommendCalorie * 2));
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription(null);
        // Animates the values rising along Y over 2000 ms.
        lineChart.animateY(2000);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.week_analyze_header_layout, null);
        averageTv = fragmentView.findViewById(R.id.common_average);
        calorieTv = fragmentView.findViewById(R.id.common_calories);
        lineChart = fragmentView.findViewById(R.id.line_chart_view);
        // Empty no-data text, so the chart shows nothing until the first answer arrives.
        lineChart.setNoDataText("");
        return fragmentView;
    }

    @Override
    public void onParseSuccess(Object object, int flag, MultiLoader<?> loader) {
        switch (flag) {
            case WeekAnalyzeReq.ID:
                WeeklyAnalyze weeklyAnalyze = (WeeklyAnalyze) object;
                // The regex strips a trailing zero fraction: the text 1500.0 becomes 1500, while
                // 12.5 ends in no zero and stays as it is.
                averageTv.setText(String.format(Locale.CHINA, "已记录天数平均值 %s", String.valueOf(weeklyAnalyze.getAverageCalorie()).replaceAll("^(.+?)\\.?0+$", "$1").concat("千卡")));
                // The average line is hidden when the week's eaten calories are zero or less.
                averageTv.setVisibility(weeklyAnalyze.getWeeklyEatenCalorie() <= 0 ? View.GONE : View.VISIBLE);
                calorieTv.setText(String.valueOf(weeklyAnalyze.getAdviceCalorie()).replaceAll("^(.+?)\\.?0+$", "$1").concat("\n千卡"));
                // The advice is cast to int for the limit line, and a null day list becomes an
                // empty one, which gives an empty chart with max 0.
                showChat(lineChart, (int) weeklyAnalyze.getAdviceCalorie(), weeklyAnalyze.getWeekChartDataList() == null ? new ArrayList<WeekChartData>(0) : weeklyAnalyze.getWeekChartDataList());
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens once the view exists; later loads come from the broadcast
        // receiver.
        updateData();
    }

    @Override
    protected void updateData() {
        //周分析
        new WeekAnalyzeReq(getDate(), getOnFailObserver2(), this).startRequest();
    }
}
