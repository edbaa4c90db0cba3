/*
 * Shows one week's diet analysis for the date in its arguments. Once the view exists it fires a
 * WeekAnalyzeReq, and the parsed WeeklyAnalyze arrives in onParseSuccess. That callback fills the
 * header texts, draws the daily calorie line chart, replaces the adapter's progress rows and
 * rebuilds the summary footer. getView creates the header and footer and hands them to
 * WeekProgressAdapter, so it must run before results can be shown. The fields it sets are the
 * state the callback writes into. Anchor tags in summary text become tappable links that open a
 * web page.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.adapter.WeekProgressAdapter;
import com.fenbevia.jsq.concrete.base.bean.WeekChartData;
import com.fenbevia.jsq.concrete.base.bean.WeekSummary;
import com.fenbevia.jsq.concrete.base.bean.WeeklyAnalyze;
import com.fenbevia.jsq.concrete.base.request.WeekAnalyzeReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.TextClickableSpan;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.LocalDate;

@Deprecated
public class WeeklyAnalyzeFragment extends LoadingFragment implements OnParseObserver2<Object> {
    /**
     * Header and footer views cached by getView; onParseSuccess does nothing while any of them is
     * still null.
     */
    private TextView averageTv;
    private LineChart lineChart;
    private TextView calorieTv;
    private View footer;
    private WeekProgressAdapter progressAdapter;
    private LinearLayout footerContainer;

    /**
     * Stores the week's date under the "date" key that getDate reads back; the tab container also
     * uses it to build arguments without creating this fragment.
     */
    public static Bundle getArgs(LocalDate localDate) {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("date", localDate);
        return bundle;
    }

    /**
     * Inflates one summary row and shows its content as plain text, with each anchor tag replaced
     * by its link text, coloured and clickable to open the href in BaseWebActivity.
     */
    private View getSummaryView(WeekSummary summary) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.week_summary_item_layout, null);
        TextView contentTv = view.findViewById(R.id.common_content_id);

        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The same pattern is used twice: replaceAll produces the visible text, while this Matcher
        // walks the original content to find each link.
        Pattern p = Pattern.compile("<(?i:a)\\s+(?i:href)\\s*=\\s*[\"']*([^>\"']+)[\"']*>(.*?)</(?i:a)>");
        String text = summary.getContent().replaceAll("<(?i:a)\\s+(?i:href)\\s*=\\s*[\"']*([^>\"']+)[\"']*>(.*?)</(?i:a)>", "$2");
        SpannableString pan = new SpannableString(text);
        Matcher m = p.matcher(summary.getContent());
        int start = 0;
        // Counts characters dropped by earlier tags, so original offsets can be shifted into the
        // stripped text. For "Go <a href='x'>here</a> now" the match starts at 3 and stays 3, the
        // name is 4 long, and 20 - 4 = 16 is added, so a later tag at original index 40 lands at
        // 24.
        int removed = 0;
        while (m.find()) {
            start = m.start(0) - removed;
            final String url = m.group(1);
            String name = m.group(2);
            if (name == null) {
                name = "";
            }
            TextClickableSpan clickableSpan = new TextClickableSpan();
            clickableSpan.setColor(ContextCompat.getColor(getApp(), R.color.common_blue_color));
            clickableSpan.setOnClickSpanListener(new TextClickableSpan.OnClickSpanListener() {
                @Override
                public void onClickTextSpan(View widget) {
                    startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(url)));
                }
            });
            pan.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pan.setSpan(clickableSpan, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Updated only after this match's spans are set, since its start must account only for
            // the tags before it.
            removed += m.end(0) - m.start(0) - name.length();
        }
        contentTv.setText(pan);
        return view;
    }

    /**
     * Factory that puts the date into the arguments, so getDate still finds it when the fragment
     * is recreated from them.
     */
    public static WeeklyAnalyzeFragment newFragment(LocalDate localDate) {
        WeeklyAnalyzeFragment fragment = new WeeklyAnalyzeFragment();
        fragment.setArguments(getArgs(localDate));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading as soon as the view exists; success comes back to this fragment's
        // onParseSuccess and failures go to the observer from getOnFailObserver2.
        new WeekAnalyzeReq(getDate(), getOnFailObserver2(), this).startRequest();
    }

    /**
     * Plots one point per day at x = list index, with the y axis scaled to fit both the largest
     * value and the advised calories, which is drawn as a dashed limit line when positive.
     */
    private void showChat(LineChart lineChart, int caloriesAdvice, final List<WeekChartData> weekDataList) {
        List<Entry> entries = new ArrayList<>(7);
        // Tracks the largest calorie value; an empty list leaves 0, so the axis top falls back to
        // 1000 or twice the advice. For values 1200 and 2500 with advice 1800 the top is max(2600,
        // 3600) = 3600.
        float maxCal = weekDataList.isEmpty() ? 0f : (float) weekDataList.get(0).getCal();
        for (int i = 0; i < weekDataList.size(); i++) {
            entries.add(new Entry(i, (float) weekDataList.get(i).getCal()));
            if (weekDataList.get(i).getCal() >= maxCal) {
                maxCal = (float) weekDataList.get(i).getCal();
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setDrawFilled(true);// 开启填充
        dataSet.setFillColor(ContextCompat.getColor(getApp(), R.color.orange_ffd617));// 填充色
        dataSet.setFillAlpha(50);// 填充区域填充透明度，取值范围0~255
        dataSet.setHighlightEnabled(false);//触摸后是否显示十字架

        dataSet.setColor(ContextCompat.getColor(getApp(), R.color.black_3A3D4E));// 设置线条颜色
        dataSet.setLineWidth(3f);// 设置线宽

        dataSet.setDrawCircles(true);// 开启描点
        dataSet.setCircleRadius(3f);// 设置描点半径
        dataSet.setCircleColor(ContextCompat.getColor(getApp(), R.color.orange_ffd617));// 设置描点的颜色

        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);
        lineChart.setData(lineData);

        lineChart.setTouchEnabled(true);//设置可触摸
        lineChart.setDragEnabled(true);//设置可拖动
        lineChart.setScaleEnabled(false);//不允许缩放
        lineChart.setPinchZoom(false);//是否可以同时在x轴和y轴上缩放,false：独立缩放

        lineChart.getLegend().setEnabled(false);//设置图例是否显示

        //获取x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);//设置是否显示X轴网格线
        xAxis.setDrawAxisLine(false);//设置是否显示X轴轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的位置，这里是底部
        xAxis.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));//设置X轴表标签颜色

        //设置x轴可见范围的最大值
        lineChart.setVisibleXRangeMaximum(7);

        // 通过ValueFormatter对x轴的值进行处理
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values outside 0 to size - 1 get an empty label, so the list is never indexed
                // out of range; fractional values are truncated by the cast, so 2.5 shows the date
                // at index 2.
                if (!(value < weekDataList.size() && value >= 0)) {
                    return "";
                }
                LocalDate localDate = weekDataList.get((int) value).getLocalDate();
                // Month and day with two digits each, so month 3 day 7 becomes 03/07.
                return String.format(Locale.CHINA, "%02d/%02d", localDate.getMonthValue(), localDate.getDayOfMonth());
            }
        });

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);//设置是否绘制Y轴线
        yAxis.setDrawGridLines(false);//设置Y轴上是否显示网格线
        yAxis.setDrawLabels(false);//设置Y轴上是否绘制Y轴上的刻度，也就是数字标签
        yAxis.setAxisMaximum(maxCal + 100);

        // Advice of 0 or less draws no reference line and also drops out of the axis maximum
        // below.
        if (caloriesAdvice > 0) {
            LimitLine limitLine = new LimitLine(caloriesAdvice, "");
            limitLine.enableDashedLine(6, 2, 2);//参数：实线长度，间隔长度，相位
            limitLine.setLineColor(ContextCompat.getColor(getApp(), R.color.gray_color));//参考线颜色
            limitLine.setTextColor(ContextCompat.getColor(getApp(), R.color.gray_color));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);//设置参考线显示位置
            yAxis.addLimitLine(limitLine);
        }

        //设置Y轴的最小值
        yAxis.setAxisMinimum(0);
        // With advice 1800 the axis spans at least 0 to 3600, so the limit line sits halfway up;
        // without advice the top is at least 1000. It stays above the largest calorie value.
        yAxis.setAxisMaximum(Math.max(maxCal + 100, caloriesAdvice > 0 ? caloriesAdvice * 2 : 1000));

        //禁掉右侧刻度
        YAxis right = lineChart.getAxisRight();
        right.setEnabled(false);
        lineChart.setDescription(null);
        lineChart.animateY(2000);
    }

    /**
     * Falls back to today when there are no arguments or they hold no date.
     */
    public LocalDate getDate() {
        LocalDate date = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
        return date == null ? LocalDate.now() : date;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The header holds the average, advice and chart, the footer holds summary rows; both go
        // to WeekProgressAdapter with an empty list that onParseSuccess later replaces, and only
        // the sub layout is returned.
        View headerView = inflater.inflate(R.layout.week_analyze_header_layout, null);
        averageTv = headerView.findViewById(R.id.common_average);
        calorieTv = headerView.findViewById(R.id.common_calories);
        lineChart = headerView.findViewById(R.id.line_chart_view);

        View view = inflater.inflate(R.layout.week_analyze_sub_layout, null);
        footer = inflater.inflate(R.layout.week_analyze_footer_layout, null);

        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(progressAdapter = new WeekProgressAdapter(headerView, new ArrayList<>(0), footer));

        // Hidden until a result with at least one summary arrives.
        footer.setVisibility(View.GONE);
        footerContainer = footer.findViewById(R.id.common_linear_layout_id);
        return view;
    }

    @Override
    public void onParseSuccess(Object obj, int requestCode, MultiLoader<?> loader) {
        // The request can finish after the fragment is detached, so the result is dropped then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (averageTv == null || lineChart == null || calorieTv == null || footer == null || progressAdapter == null || footerContainer == null) {
            return;
        }
        switch (requestCode) {
            case WeekAnalyzeReq.ID: {
                WeeklyAnalyze weeklyAnalyze = (WeeklyAnalyze) obj;
                // The regex strips a trailing zero fraction, so "1800.0" becomes "1800" while
                // "1250.5" is unchanged.
                String meanStr = String.format(Locale.CHINA, "已记录天数平均值 %s", String.valueOf(weeklyAnalyze.getAverageCalorie()).replaceAll("^(.+?)\\.?0+$", "$1") + "千卡");
                averageTv.setText(meanStr);
                // The average line is shown only when some calories were eaten this week.
                averageTv.setVisibility(weeklyAnalyze.getWeeklyEatenCalorie() > 0 ? View.VISIBLE : View.GONE);
                calorieTv.setText(String.valueOf(weeklyAnalyze.getAdviceCalorie()).replaceAll("^(.+?)\\.?0+$", "$1") + "\n" + "千卡");
                // Advice is truncated to int for the chart, and a missing day list is drawn as an
                // empty chart.
                showChat(lineChart, (int) weeklyAnalyze.getAdviceCalorie(), weeklyAnalyze.getWeekChartDataList() == null ? new ArrayList<WeekChartData>(0) : weeklyAnalyze.getWeekChartDataList());

                progressAdapter.replace(weeklyAnalyze.getProgressList() == null ? new ArrayList(0) : weeklyAnalyze.getProgressList());
                List<WeekSummary> summaryList = weeklyAnalyze.getSummaryList();
                // Null and empty summary lists both give 0, which hides the footer and ends
                // handling early.
                int size = summaryList == null || summaryList.isEmpty() ? 0 : weeklyAnalyze.getSummaryList().size();
                footer.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                if (footer.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Cleared first so a repeated result does not add the rows twice.
                footerContainer.removeAllViews();
                for (int i = 0; i < size; i++) {
                    footerContainer.addView(getSummaryView(summaryList.get(i)), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            }
            default:
                break;
        }
    }
}
