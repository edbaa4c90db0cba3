/*
 * A calorie intake line chart. onViewCreated starts a LineDataReq. When it succeeds, each element
 * becomes a point with its index as x and its calories as y. The chart is then styled with an
 * optional dashed limit line at the user's advised calories. After 500 ms it scrolls to the right
 * end so the newest points show first.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.fenbevia.jsq.concrete.base.bean.LineDataBean;
import com.fenbevia.jsq.concrete.base.bean.WeekChartData;
import com.fenbevia.jsq.concrete.base.request.LineDataReq;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 摄入热量
 */
@Deprecated
public class SummaryChartFragment extends BaseFragment implements OnParseObserver2<LineDataBean>{

    private LineChart lineChart;

    private LineData getLineData(final List<WeekChartData> items){
        // The initial capacity of 7 is only a sizing hint; the list grows with the data.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>(7);

        // i is declared outside the loop so that afterwards it equals items.size(). It then places
        // one extra zero point there: with 5 items, x 0 to 4 hold calories and x 5 holds 0.
        int i;
        for(i = 0;i < items.size();i++){
            yVals1.add(new Entry(i,(float) items.get(i).getCal()));
        }
        yVals1.add(new Entry(i,0));

        LineDataSet set1 = new LineDataSet(yVals1,null);
        set1.setDrawFilled(true);
        set1.setFillColor(ContextCompat.getColor(getApp(),R.color.orange_ffd617));
        set1.setFillAlpha(50);
        set1.setHighlightEnabled(false);
        set1.setColor(ContextCompat.getColor(getApp(),R.color.orange_ffd617));
        set1.setDrawCircles(false);
        set1.setLineWidth(3);

        LineData data = new LineData(set1);
        data.setDrawValues(false);
        return data;
    }

    private void showChat(LineData lineData,final List<WeekChartData> items){
        lineChart.setData(lineData);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getApp(),R.color.gray_color));

        // At most 7 x-units are visible at once. With more points the chart is dragged
        // horizontally, and scaling is disabled.
        lineChart.setVisibleXRangeMaximum(7);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values map back to list indices for date labels. The trailing zero point at x
                // = size, and any value outside the list, gets an empty label.
                if(value < items.size() && value >= 0){
                    return items.get((int) value).getDate_formatted();
                }else {
                    return "";
                }
            }
        });

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);

        int advice_calories = getApp().getUserInfoAgent().getAdviceCalories();
        // The limit line is added only when an advice value above zero exists.
        if(advice_calories > 0){
            LimitLine limitLine = new LimitLine(advice_calories, String.format(Locale.CHINA,"%d卡路里",advice_calories));
            limitLine.enableDashedLine(6,2,2);
            limitLine.setLineColor(ContextCompat.getColor(getApp(),R.color.gray_color));
            limitLine.setTextColor(ContextCompat.getColor(getApp(),R.color.gray_color));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            yAxis.addLimitLine(limitLine);
        }

        // The axis top is raised to at least advice + 100 so the limit line and its label fit. For
        // example, advice 1800 gives a maximum of at least 1900, and no advice gives at least 100.
        advice_calories += 100;

        if(advice_calories > yAxis.getAxisMaximum()){
            yAxis.setAxisMaximum(advice_calories);
        }
        yAxis.setAxisMinimum(0);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription(null);

        // The y values animate in over 2000 ms.
        lineChart.animateY(2000);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calories_line_chart_layout,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineChart = (LineChart) view.findViewById(R.id.line_chart_view);
        LineDataReq req = new LineDataReq(100,0,this);
        req.startRequest();
    }

    @Override
    public void onParseSuccess(LineDataBean data, int tag, MultiLoader<?> loader) {
        // Only results tagged with the line request's ID are drawn.
        if(tag == LineDataReq.ID){
            LineData lineData = getLineData(data.getElements());
            showChat(lineData,data.getElements());
            lineChart.invalidate();
            // The scroll is delayed so it runs after the chart has been set up and redrawn.
            // Float.MAX_VALUE asks for the far right end.
            lineChart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lineChart.moveViewToX(Float.MAX_VALUE);
                }
            },500);
        }
    }
}
