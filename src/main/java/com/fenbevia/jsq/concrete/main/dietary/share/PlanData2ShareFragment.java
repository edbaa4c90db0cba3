/*
 * Builds a shareable summary card for a whole plan. getView binds the views and starts a
 * GetPlanDataReq for the "id" argument. onParseSuccess fills the avatar, weight figures, dates,
 * before/after photos and a blurred background from the returned PlanData. It then calls
 * showLineChat, which plots each day's recorded weight as a filled line over a flat zero line
 * spanning the plan dates. The chart's x labels depend on the plan's start and end dates being in
 * yyyy-MM-dd form.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DayAndWeight;
import com.fenbevia.jsq.concrete.base.bean.PlanData;
import com.fenbevia.jsq.concrete.base.request.GetPlanDataReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.FastBlurTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Fields are bound once in getView and written in onParseSuccess, which relies on getView having
 * run first.
 */
public class PlanData2ShareFragment extends QRCode2ShareFragment implements OnParseObserver2<Object> {


    /**
     * The weight chart, filled by showLineChat only when more than one weight record exists.
     */
    private LineChart lineChart;
    private ImageView ivIcon;
    private ImageView image;
    private TextView tvNumber;
    private TextView tvStartWeight;
    private TextView tvTodayWeight;
    private TextView tvTotalWeight;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvDate2;

    /**
     * Parses a yyyy-MM-dd string such as the plan start or end date; other formats make the parse
     * throw.
     */
    private LocalDate dateStrToLocalDate(String date){
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel, for example 145dp at density 2.75
     * gives 398.75 + 0.5 = 399.25, cast to 399.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static PlanData2ShareFragment newFragment(String shareUrl) {
        PlanData2ShareFragment fragment = new PlanData2ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", shareUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds two data sets, the recorded weights and a zero line with one point per plan day, then
     * sets up the axes and labels; with one record or none the chart is left without data.
     */
    private void showLineChat(LineChart lineChart, float currentWeight, List<DayAndWeight> dayAndWeights, String startDay, String endDay) {
        if (dayAndWeights.size() > 1) {
            ArrayList<Entry> yVals1 = new ArrayList<>();
            final ArrayList<Entry> yVals2 = new ArrayList<>();
            float max = dayAndWeights.get(0).getWeight().floatValue();
            for (int i = 0; i < dayAndWeights.size(); i++) {
                // Records with weight 0 are not plotted, but they still take part in the max
                // tracking below.
                if (dayAndWeights.get(i).getWeight().floatValue() != 0) {
                    switch (i) {
                        case 0:
                            yVals1.add(new Entry(0, dayAndWeights.get(i).getWeight().floatValue()));
                            // Trace: weights [60, 59, 0, 58] plot 60 at x 0, then 59 replaces it
                            // at x 0, record 2 is skipped, and 58 goes at x 2.
                            break;
                        // Record 1 takes x 0 in place of record 0 (when record 0 was plotted), and
                        // each record from 2 on sits at x i-1.
                        case 1:
                            if (!yVals1.isEmpty()) {
                                yVals1.remove(0);
                            }
                            yVals1.add(new Entry(0, dayAndWeights.get(i).getWeight().floatValue()));
                            break;
                        default:
                            yVals1.add(new Entry(i - 1, dayAndWeights.get(i).getWeight().floatValue()));
                            break;
                    }
                }
                // max ends up as the largest recorded weight, 60 in the trace above; it feeds the
                // left axis maximum below.
                if (dayAndWeights.get(i).getWeight().floatValue() >= max) {
                    max = dayAndWeights.get(i).getWeight().floatValue();
                }
            }

            // daysBetween already counts both end dates, so this loop adds one more point; if the
            // end date is 6 days after the start, daysBetween returns 7 and entries x 0 to 7 are
            // added.
            for (int i = 0;i< daysBetween(dateStrToLocalDate(startDay),dateStrToLocalDate(endDay))+1;i++){
                    yVals2.add(new Entry(i,0));
            }

            LineDataSet set1 = new LineDataSet(yVals1, null);
            set1.setDrawFilled(true);
            set1.setColor(ContextCompat.getColor(getContext(), R.color.blue_73C2DB));
            set1.setLineWidth(1f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setCircleRadius(3f);
            set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.blue_73C2DB));

            // The zero line is white, without values or circles, so it stretches the x axis over
            // every plan day without adding visible data.
            LineDataSet set2 = new LineDataSet(yVals2, null);
            set2.setDrawFilled(false);
            set2.setColor(ContextCompat.getColor(getContext(), R.color.alivc_common_white));
            set2.setLineWidth(1f);
            set2.setDrawValues(false);
            set2.setDrawCircles(false);
            set1.setCircleRadius(3f);

            LineData data = new LineData();
            data.addDataSet(set1);
            data.addDataSet(set2);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.blue_73C2DB));
            data.setValueTextSize(10);
            // Every drawn value label shows the entry's y with one decimal place, for example
            // 58.25 as "58.3"; the zero line draws no values.
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format(Locale.CHINA, "%.1f", entry.getY());
                }
            });
            lineChart.setData(data);
            // 允许触摸
            lineChart.setTouchEnabled(true);
            // 允许拖动/ 平移
            lineChart.setDragEnabled(true);
            // 禁止缩放
            lineChart.setScaleEnabled(false);
            lineChart.setVisibleXRangeMaximum(7);
            // 禁止双指缩放
            lineChart.setPinchZoom(false);
            // 不显示下面颜色说明label
            lineChart.getLegend().setEnabled(false);
            // X轴
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setDrawGridLines(true);
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
            // The visible x range becomes the number of day entries, so the whole plan span fits
            // at once.
            lineChart.setVisibleXRangeMaximum(yVals2.size());
            // The first index gets the start label and the last index the end label; each other
            // index shows the day of month of startDay plus that many days.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    if (value == 0){
                       return "起始";
                    }else if (value == yVals2.size()-1 ){
                      return "最终";
                    }else {
                        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("dd");
                        return dateStrToLocalDate(startDay).plusDays((int) value).format(dateTimeFormatter);
                    }
                }
            });

            // 左Y轴
            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawLabels(false);
            leftAxis.setAxisMinimum(0);
            // In the usual case the axis top is twice currentWeight, for example 58 gives 116,
            // which keeps the line in the lower half of the chart.
            if (max/1000 >= currentWeight * 2)
                max = 1000;
            else
                max = currentWeight * 2;
            leftAxis.setAxisMaximum(max);

            // 右Y轴
            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setEnabled(false);
            lineChart.setDescription(null);
            lineChart.animateY(1000);
        }
    }

    /**
     * Binds every view to its field before the request starts, because onParseSuccess writes to
     * these fields without null checks.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_data_2_share_fragment_layout, null, false);
        lineChart = (LineChart) view.findViewById(R.id.line_chart_view);
        ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
        image = (ImageView)view.findViewById(R.id.image);
        tvNumber =  (TextView) view.findViewById(R.id.tv_weight);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvStartWeight = (TextView) view.findViewById(R.id.tv_start_weight);
        tvTodayWeight = (TextView) view.findViewById(R.id.tv_today_weight);
        tvTotalWeight = (TextView) view.findViewById(R.id.tv_total_weight);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvDate2 = (TextView) view.findViewById(R.id.tv_date2);
        //请求计划数据
        if (getArguments() != null){
            GetPlanDataReq getMyPlanDataReq = new GetPlanDataReq(getArguments().getString("id"), this);
            getMyPlanDataReq.startRequest();
        }
        return view;
    }

    @Override
    public void onParseSuccess(Object obj, int flag, MultiLoader<?> loader) {
        if(flag == GetPlanDataReq.ID){
            PlanData planData = (PlanData) obj;
            ImageUtil.getInstance().loadImage(planData.getIcon(), R.drawable.ico_male,ivIcon);
            // loseWeight appears here with one decimal place and, halved, in tvTotalWeight, for
            // example 5.0 shows "5.0" and "2.5".
            tvNumber.setText(String.format(Locale.CHINA,"%.1f",planData.getLoseWeight().floatValue()));
            tvStartWeight.setText(String.format(Locale.CHINA,"%.1f",planData.getCurrentWeight().floatValue()));
            tvTodayWeight.setText(String.format(Locale.CHINA,"%.1f",planData.getWeight().floatValue()));
            tvTotalWeight.setText(String.format(Locale.CHINA,"%.1f",planData.getLoseWeight().floatValue()/2));
            tvDate.setText(planData.getText());
            tvDate2.setText(planData.getText());
            // Line count is only known after layout, so the check is posted: if the text wraps
            // onto more than one line, tvDate is hidden and tvDate2 is shown in its place.
            tvDate.post(new Runnable() {
                @Override
                public void run() {
                    tvDate.setVisibility(tvDate.getLineCount() > 1 ? View.GONE : View.VISIBLE);
                    tvDate2.setVisibility(tvDate.getLineCount() > 1 ? View.VISIBLE : View.GONE);
                }
            });
            tvName.setText(planData.getName());
            tvTitle.setText(planData.getPlanName());
            StringBuffer time = new StringBuffer();
            time.append(planData.getStartDate()).append("至").append(planData.getEndDate());
            tvTime.setText(time);
            if (getView() != null){
                // Before/after photos are shown only when both URLs are non-empty; otherwise the
                // photo row is hidden.
                if (!TextUtils.isEmpty(planData.getStartImg()) && !TextUtils.isEmpty(planData.getEndImg())) {
                    getView().findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().loadImage(planData.getStartImg(), (ImageView) getView().findViewById(R.id.image_before));
                    ImageUtil.getInstance().loadImage(planData.getEndImg(), (ImageView) getView().findViewById(R.id.image_after));
                }else {
                    // Without photos, the background image is given a fixed 145dp height once it
                    // has been laid out.
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(getContext(),145)));
                        }
                    });
                    getView().findViewById(R.id.ll_image).setVisibility(View.GONE);
                }
                // For status 3 the tv_today_ label text is replaced with the plan_hint55 string.
                if (planData.getStatus().intValue() == 3) {
                    ((TextView) getView().findViewById(R.id.tv_today_)).setText(getResources().getString(R.string.plan_hint55));
                }
            }
            // No context means the fragment is detached; the blur and the chart need one.
            if (getContext() == null) {
                return;
            }
            // The background image is loaded through a FastBlurTransformation with the
            // colorBlack50 overlay colour.
            RequestOptions options = RequestOptions.bitmapTransform(new FastBlurTransformation(20, 4, getResources().getColor(R.color.colorBlack50)));
            ImageUtil.getInstance().loadImage(planData.getImg(),image,options);
            // The chart receives the target weight, the daily records and the plan start and end
            // dates.
            showLineChat(lineChart,planData.getWeight().floatValue(),planData.getDayAndWeights(),planData.getStartDate(),planData.getEndDate());
        }
    }

    /**
     * Counts both end dates: the same date gives 1 and dates 6 days apart give 7.
     */
    protected int daysBetween(LocalDate smdate, LocalDate bdate) {
        long between_days = bdate.toEpochDay() - smdate.toEpochDay();
        return (int) between_days + 1;
    }
}
