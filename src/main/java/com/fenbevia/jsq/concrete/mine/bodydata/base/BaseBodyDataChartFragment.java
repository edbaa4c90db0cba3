/*
 * Loads up to 30 body-data records through a request that a subclass builds, and draws them as a
 * scrollable line chart with dashed horizontal guide lines. The fragment binds its views in
 * onViewCreated and then calls refresh. refresh starts the request with this fragment as observer,
 * and onParseSuccess receives the list, switches between the no-data text and the chart layout,
 * reverses the list and hands it to showLineChat. A local broadcast with the subclass's action is
 * registered in onAttach and removed in onDetach, and it starts refresh again. Record values are
 * divided by 10 before they are plotted and labelled.
 */
package com.fenbevia.jsq.concrete.mine.bodydata.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataRecordReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public abstract class BaseBodyDataChartFragment extends LoadingFragment implements OnParseObserver2<Object> {

    private LineChart lineChart;
    private TextView noData;
    private LinearLayout layout;
    private TextView lineWeight;
    /**
     * Kept so onDetach can unregister the same instance that onAttach registered; it is null once
     * the fragment is detached.
     */
    private Receiver receiver;

    /**
     * refresh calls this with page 0, page size 30 and this fragment, so results arrive in
     * onParseSuccess under the flag BaseBodyDataRecordReq.ID.
     */
    protected abstract BaseBodyDataRecordReq createRecordRequest(int page, int pageSize, OnParseObserver2<? super List<IBodyData>> parseObserver2);

    /**
     * The intent action that onAttach filters on; every local broadcast with this action triggers
     * refresh.
     */
    protected abstract String getActionName();

    /**
     * Holds the fragment only weakly, so its registration with LocalBroadcastManager does not by
     * itself keep the fragment reachable.
     */
    private static class Receiver extends BroadcastReceiver {
        private final WeakReference<BaseBodyDataChartFragment> weakReference;

        Receiver(BaseBodyDataChartFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            weakReference.get().refresh();
        }
    }

    /**
     * Builds one point per record, with x set to the list index and y set to value / 10, and adds
     * one extra point at x = size. The y axis is fixed to the data's range, and the view is
     * scrolled to the right end. The list must be non-empty because record 0 seeds max and min;
     * onParseSuccess returns before this call when the list is empty. Example: raw values 655 and
     * 660 become points (0, 65.5) and (1, 66.0).
     */
    private void showLineChat(LineChart lineChat2, final List<IBodyData> bodyDataList) {
        ArrayList<Entry> yValues = new ArrayList<>(bodyDataList.size());
        // max and min track raw, unscaled values; they are divided by 10 only when the limit lines
        // are computed.
        float max = bodyDataList.get(0).getValue();
        float min = bodyDataList.get(0).getValue();
        for (int i = 0; i < bodyDataList.size(); i++) {
            yValues.add(new Entry(i, bodyDataList.get(i).getValue() / 10F));
            if (bodyDataList.get(i).getValue() > max) {
                max = bodyDataList.get(i).getValue();
            }
            if (bodyDataList.get(i).getValue() < min) {
                min = bodyDataList.get(i).getValue();
            }
        }

        LineDataSet lineDataSet = new LineDataSet(yValues, null);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.bg_line_chart_yellow));
        lineDataSet.setColor(ContextCompat.getColor(getApp(), R.color.color_FAAD00));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setCircleColor(ContextCompat.getColor(getApp(), R.color.color_FAAD00));
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // extra point without circle that extends the x range by one
        ArrayList<Entry> arrayList = new ArrayList<>();
        // Its y of 0 does not stretch the y axis, because the axis bounds are set explicitly from
        // the real data further down.
        Entry entry = new Entry(bodyDataList.size(), 0);
        arrayList.add(entry);
        LineDataSet lineDataSet2 = new LineDataSet(arrayList, null);
        lineDataSet2.setDrawCircles(false);
        LineData lineData = new LineData(lineDataSet, lineDataSet2);
        lineData.setDrawValues(true);
        lineData.setValueTextColor(ContextCompat.getColor(getApp(), R.color.color_FAAD00));
        lineData.setValueTextSize(10f);
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels use the entry's y with one decimal place, so 65.5 is shown as
                // "65.5".
                return String.format(Locale.CHINA, "%.1f", entry.getY());
            }
        });
        lineChat2.setData(lineData);
        lineChat2.setTouchEnabled(true);
        lineChat2.setDragEnabled(true);
        lineChat2.setScaleEnabled(false);
        lineChat2.setPinchZoom(false);
        lineChat2.getLegend().setEnabled(false);
        XAxis xAxis = lineChat2.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
        // At most six x units are visible at once; dragging is on and scaling is off, so longer
        // series scroll sideways at a fixed zoom.
        lineChat2.setVisibleXRangeMaximum(6);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x index back to its record's date as "MM/dd". Values outside 0..size-1,
                // including the extra point at x = size, get an empty label.
                if (value < bodyDataList.size() && value >= 0) {
                    // getLocalDate falls back to today when the date string cannot be parsed, so a
                    // bad date shows today's month and day instead of failing.
                    LocalDate localDate = getLocalDate(bodyDataList.get((int) value).getDate());
                    return String.format(Locale.CHINA, "%02d/%02d", localDate.getMonthValue(), localDate.getDayOfMonth());
                }
                return "";
            }
        });
        YAxis yAxis = lineChat2.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        yAxis.removeAllLimitLines();

        // Guide lines and axis bounds work in the same scaled units as the plotted points.
        float limitMax = max / 10F;
        float limitMin = min / 10F;
        float centerLine;

        // When every value is equal, no guide lines are drawn and the axis is padded by 1 on each
        // side instead.
        if (limitMax != limitMin) {
            switch (bodyDataList.size()) {
                case 1:
                    break;
                // Two records: one line at the maximum and one at the minimum.
                case 2:
                    for (int i = 0; i < 2; i++) {
                        if (i == 0) {
                            centerLine = limitMax;
                        } else {
                            centerLine = limitMin;
                        }
                        LimitLine limitLine = new LimitLine(centerLine, String.format(Locale.CHINA, "%.1f", centerLine));
                        limitLine.enableDashedLine(6f, 2f, 2f);
                        limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        yAxis.addLimitLine(limitLine);
                    }
                    break;
                case 3:
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            centerLine = limitMax;
                        } else if (i == 1) {
                            // Three records: lines at max, midpoint and min. For example, min 60.0
                            // and max 66.0 give lines at 66.0, 63.0 and 60.0.
                            centerLine = limitMin + (limitMax - limitMin) / 2;
                        } else {
                            centerLine = limitMin;
                        }
                        LimitLine limitLine = new LimitLine(centerLine, String.format(Locale.CHINA, "%.1f", centerLine));
                        limitLine.enableDashedLine(6f, 2f, 2f);
                        limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        yAxis.addLimitLine(limitLine);
                    }
                    break;
                default:
                    // Four or more records: seven lines at min + i * step for i = 0..5, with the
                    // last line placed exactly at max rather than at min + 6 * step, so float
                    // rounding cannot shift the top line. For example, min 60.0 and max 66.0 give
                    // step 1.0 and lines at 60, 61, 62, 63, 64, 65 and 66.
                    float step = (limitMax - limitMin) / 6F;
                    for (int i = 0; i < 7; i++) {
                        if (i == 6) {
                            centerLine = limitMax;
                        } else {
                            centerLine = step * i + limitMin;
                        }
                        LimitLine limitLine = new LimitLine(centerLine, String.format(Locale.CHINA, "%.1f", centerLine));
                        limitLine.enableDashedLine(6f, 2f, 2f);
                        limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        yAxis.addLimitLine(limitLine);
                    }
            }
        }

        // When all values are equal, the range becomes min - 1 to max + 1, so a flat series at
        // 65.0 sits in the middle of an axis from 64.0 to 66.0.
        yAxis.setAxisMinimum(limitMax != limitMin ? limitMin : limitMin - 1);
        yAxis.setAxisMaximum(limitMin != limitMax ? limitMax : limitMax + 1);

        lineChat2.getAxisRight().setEnabled(false);
        lineChat2.setDescription(null);
        //给Chart添加动画
        lineChat2.animateY(1000);
        // Posted so the scroll runs after the chart has processed the new data, leaving the last
        // entries of the list in view.
        lineChat2.post(new Runnable() {
            @Override
            public void run() {
                lineChat2.moveViewToX(bodyDataList.size());
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd" string; any RuntimeException from parsing, such as malformed text,
     * returns today's date instead.
     */
    public LocalDate getLocalDate(String data) {
        try {
            return LocalDate.parse(data, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.base_body_data_chart_layout, viewGroup, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        receiver = new Receiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(getActionName()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onParseSuccess(Object o, int flag, MultiLoader<?> multiLoader) {
        if (flag == BaseBodyDataRecordReq.ID) {
            // A null result leaves the views exactly as they were.
            if (o == null) {
                return;
            }
            List<IBodyData> br = (List<IBodyData>) o;
            // An empty list shows the no-data text and hides the chart layout; it must return
            // here, because showLineChat reads element 0.
            if (br.size() == 0) {
                noData.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                return;
            }

            noData.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);

            // reverse the order of the records
            List<IBodyData> arrayList = new ArrayList<>(br.size());
            for (int i = br.size() - 1; i >= 0; i--) {
                arrayList.add(br.get(i));
            }
            // The chart setup reads resources and colours through the fragment, which needs it to
            // still be attached when the response arrives.
            if (!isAdded()) {
                return;
            }
            showLineChat(lineChart, arrayList);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (!isAdded()) {
            return;
        }
        lineChart = view.findViewById(R.id.line_chart_view);
        noData = view.findViewById(R.id.no_data_text_view_text);
        layout = view.findViewById(R.id.common_linear_layout_id);
        // Runs after the views are bound, so the response can find noData, layout and lineChart.
        refresh();
    }

    public void refresh() {
        createRecordRequest(0, 30, this).startRequest();
    }
}
