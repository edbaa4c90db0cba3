/*
 * Shows the user's target weight and a line chart of weight records. refresh uses a cached target
 * when one exists and requests the records directly. Otherwise it requests the user first, and
 * that reply stores the target and then requests the records. The record reply is reversed and
 * plotted, but only when a target weight is present on lineWeight's tag. While the fragment is
 * attached, a local "weight_refresh" broadcast calls refresh again.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.WeightRecordReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * 我的体重
 */

public class WeightFragment extends LoadingFragment implements OnParseObserver2<Object> {
    /**
     * The chart view, target label, chart container and empty-state text are looked up once in
     * onViewCreated.
     */
    private LineChart lineChart;
    private TextView lineWeight;
    private LinearLayout layout;
    private TextView noData;
    private Receiver receiver;

    public static WeightFragment newFragment() {
        return new WeightFragment();
    }

    /**
     * lst must not be empty, because the first element seeds max and min.
     */
    private void showLineChat(LineChart lineChart, float weight, final List<WeightChatData> lst) {

        // 1、数据处理
        ArrayList<Entry> values = new ArrayList<>(lst.size());
        float max, min;
        // max and min are tracked in the raw units of the records and divided by 1000 further
        // down.
        max = min = lst.get(0).getWeight();
        for (int i = 0; i < lst.size(); i++) {
            // The x value is the list index, and y is the weight divided by 1000, so a raw 62500
            // plots as 62.5.
            values.add(new Entry(i, lst.get(i).getWeight() / 1000f));
            if (lst.get(i).getWeight() > max) {
                max = lst.get(i).getWeight();
            }
            if (lst.get(i).getWeight() < min) {
                min = lst.get(i).getWeight();
            }
        }
        LineDataSet set1 = new LineDataSet(values, null);
        set1.setDrawFilled(true);
        set1.setFillDrawable(getResources().getDrawable(R.drawable.bg_line_chart_yellow));
        set1.setColor(ContextCompat.getColor(getApp(), R.color.color_FAAD00));
        set1.setLineWidth(1f);
        set1.setDrawCircles(true);
        set1.setCircleRadius(3f);
        set1.setCircleColor(ContextCompat.getColor(getApp(), R.color.color_FAAD00));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        //空白事件处理
        ArrayList<Entry> emptyValues = new ArrayList<>();
        // The single point at x = lst.size() with y 0 makes the data span one step past the last
        // record. Its x label is blank because the formatter returns "" for v >= lst.size().
        emptyValues.add(new Entry(lst.size(), 0));
        LineDataSet set2 = new LineDataSet(emptyValues, null);
        set2.setDrawCircles(false);

        LineData data = new LineData(set1, set2);
        data.setDrawValues(true);
        data.setValueTextColor(ContextCompat.getColor(getApp(), R.color.color_FAAD00));
        data.setValueTextSize(10f);

        //格式化数值显示
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Uses the entry's y value with one decimal, so 62.54 is labelled "62.5".
                return String.format(Locale.CHINA, "%.1f", entry.getY());
            }
        });
        lineChart.setData(data);

        //处理显示规则
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        //是否持显示图例说明
        lineChart.getLegend().setEnabled(false);
        // x 轴
        XAxis xAxis = lineChart.getXAxis();
        // A granularity of 1 keeps x labels on whole record indexes.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
        //最多显示数量
        lineChart.setVisibleXRangeMaximum(6);

        //x轴值自定义格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Indexes outside the record list get no label.
                if (v >= lst.size() || v < 0) {
                    return "";
                }
                LocalDate localDate = lst.get((int) v).getLocalDate();
                // A date of March 5 is labelled "03/05".
                return String.format(Locale.CHINA, "%02d/%02d", localDate.getMonthValue(), localDate.getDayOfMonth());
            }
        });

        // y 轴
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        // Scales max and min to match the plotted y values.
        max /= 1000;
        min /= 1000;
        yAxis.removeAllLimitLines();

        // When every weight is equal, no limit lines are drawn.
        if (max != min) {
            // The number of dashed lines follows the record count: three records draw max,
            // midpoint and min; two draw max and min; one draws none; four or more draw seven
            // evenly spaced lines.
            switch (lst.size()) {
                case 3: {
                    for (int index = 0; index < 3; index++) {
                        // For min 60 and max 66, the lines sit at 66, 63 and 60.
                        float v = index == 0 ? max : index == 1 ? (max - min) / 2f + min : min;
                        LimitLine limitLine = new LimitLine(v, String.format(Locale.CHINA, "%.1f", v));
                        limitLine.enableDashedLine(6f, 2f, 2f);
                        limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        yAxis.addLimitLine(limitLine);
                    }
                }
                break;
                case 2: {
                    for (int index = 0; index < 2; index++) {
                        float v = index == 0 ? max : min;
                        LimitLine limitLine = new LimitLine(v, String.format(Locale.CHINA, "%.1f", v));
                        limitLine.enableDashedLine(6f, 2f, 2f);
                        limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        yAxis.addLimitLine(limitLine);
                    }
                }
                break;
                case 1:
                    break;
                default: {
                    // For min 60 and max 66, the step is 1, giving lines at 60, 61, up to 66.
                    float index_v = (max - min) / 6f;
                    for (int index = 0; index < 7; index++) {
                        // The top line uses max directly rather than min plus six steps, so it
                        // lands exactly on the highest weight.
                        float v = index == 6 ? max : min + index * index_v;
                        LimitLine limitLine = new LimitLine(v, String.format(Locale.CHINA, "%.1f", v));
                        limitLine.enableDashedLine(6f, 2f, 2f);
                        limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
                        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        yAxis.addLimitLine(limitLine);
                    }
                }
                break;
            }
        }
        // When all weights are equal, the axis is padded by one either way, so 62.5 gives a range
        // of 61.5 to 63.5.
        yAxis.setAxisMinimum(min != max ? min : min - 1.0f);
        yAxis.setAxisMaximum(min != max ? max : max + 1.0f);
        //隐藏右侧 Y 轴
        lineChart.getAxisRight().setEnabled(false);
        //描述
        lineChart.setDescription(null);
        // 绘制
        lineChart.animateY(1000);
        // Posted so the scroll runs after the chart has laid out, which puts the last entries of
        // lst at the right edge.
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                lineChart.moveViewToX(lst.size());
            }
        });
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weight_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered here and unregistered in onDetach, so broadcasts only reach
        // the fragment while it is attached.
        receiver = new Receiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("weight_refresh"));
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
    public void onParseSuccess(Object o, int requestId, MultiLoader multiLoader) {
        switch (requestId) {
            case WeightRecordReq.ID://体重
                if (o == null) {
                    return;
                }
                // The reply object for this id is treated as a list of records.
                List<WeightChatData> weightChatData = (List<WeightChatData>) o;
                // An empty list swaps the chart container for the no-data text.
                if (weightChatData.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    return;
                }
                noData.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // The reversed copy puts the reply's last element at x 0.
                List<WeightChatData> lst = new ArrayList<>(weightChatData.size());
                for (int i = weightChatData.size() - 1; i >= 0; i--) {
                    lst.add(weightChatData.get(i));
                }
                // Without a target weight on the tag, the records are not charted at all.
                if (!TextUtils.isEmpty((String) lineWeight.getTag(R.id.common_data))) {
                    if (!isAdded()) {
                        return;
                    }
                    showLineChat(lineChart, Float.parseFloat((String) lineWeight.getTag(R.id.common_data)), lst);
                }
                break;
            case UserReq.ID://我的体重
                // Request 14 is the user profile. The target weight is rounded to whole kilograms,
                // so "62.6" shows as "63kg".
                User user = (User) o;
                String expectWeight = user.getExpectWeight();
                if (!TextUtils.isEmpty(expectWeight)) {
                    lineWeight.setText(String.format(Locale.CHINA, "%.0fkg", Float.parseFloat(expectWeight)));
                }
                // The tag is set even when the target is empty, so the records reply that follows
                // draws no chart.
                lineWeight.setTag(R.id.common_data, expectWeight);
                new WeightRecordReq(0, this).startRequest();//体重接口
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips view setup and refresh when the fragment is no longer added.
        if (!isAdded()) {
            return;
        }
        lineChart = view.findViewById(R.id.line_chart_view);
        lineWeight = view.findViewById(R.id.common_weight);
        noData = view.findViewById(R.id.no_data_text_view_text);
        layout = view.findViewById(R.id.common_linear_layout_id);
        refresh();
    }

    public void refresh() {
        // A locally cached target weight is used when present. Otherwise the user is fetched
        // first, and that response (request 14) requests the records.
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        String expectWeight = userInfoCfg.getExpectWeight();
        if (!TextUtils.isEmpty(expectWeight)) {
            lineWeight.setText(String.format(Locale.CHINA, "%.0fkg", Float.parseFloat(expectWeight)));
            lineWeight.setTag(R.id.common_data, expectWeight);
            // Uses a different WeightRecordReq constructor from the user-reply path, which passes
            // only 0 and the observer.
            new WeightRecordReq(0, 30, this).startRequest();
        } else {
            new UserReq(this).startRequest();
        }
    }

    /**
     * Static, so the receiver keeps no implicit reference to the fragment, only a weak one.
     */
    private static class Receiver extends BroadcastReceiver {
        private final WeakReference<WeightFragment> weakReference;

        Receiver(WeightFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            weakReference.get().refresh();
        }
    }
}
