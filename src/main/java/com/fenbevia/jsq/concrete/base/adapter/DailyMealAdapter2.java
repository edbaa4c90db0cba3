/*
 * Binds one row per DailyMeal in a swipe-refresh list and draws a weight line chart in a footer
 * view. Each row shows a meal icon, the food list or a suggestion, a calorie text and a progress
 * bar. Taps on a row or its calorie text pass the meal tagged on that view to the inherited item
 * click listener. The constructor registers the adapter with the RecordTabFragment, which later
 * calls onLineChartData with weight records. That method reads the expected weight from
 * UserInfoCfg and hands it to showLineChat to draw the chart found in getFooter(). The weight
 * update button opens a RecordWeightFragment hosted by, and reporting back to, that tab fragment.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.concrete.base.request.DailyMealReq;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.preference.UserInfoAgent;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.widget.progress.BarPercentLayout;
import com.fenbevia.jsq.widget.progress.BarPercentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class DailyMealAdapter2 extends SwipeRefreshAdapter<DailyMeal, DailyMealReq, DailyMealAdapter2.Holder> implements View.OnClickListener, RecordTabFragment.lineChartDataListener {

    /**
     * Tab fragment that supplies weight data, the Activity used for color lookups and the child
     * fragment manager for the weight fragment; showLineChat returns early when it is null.
     */
    private RecordTabFragment fragment;

    /**
     * Caches the row's views; the progress view lives inside the BarPercentLayout, has its
     * gradient turned off and uses -1 as background, which as an ARGB int is opaque white.
     */
    static class Holder extends BaseHolder {
        ImageView mealImage;
        TextView mealType;
        TextView foodList;
        TextView calorieNumber;
        BarPercentLayout progressLayout;
        BarPercentView progressView;

        public Holder(View itemView) {
            super(itemView);
            mealImage = itemView.findViewById(R.id.common_image_view);
            mealType = itemView.findViewById(R.id.common_type);
            foodList = itemView.findViewById(R.id.name);
            calorieNumber = itemView.findViewById(R.id.common_number);
            progressLayout = itemView.findViewById(R.id.common_progress);
            progressView = progressLayout.findViewById(R.id.bar_percent_progress);
            progressView.setGradient(false);
            progressView.setBgColor(-1);
        }
    }


    /**
     * Hands list loading to SwipeRefreshAdapter and registers this adapter as the fragment's line
     * chart listener, so rFragment must not be null here.
     */
    public DailyMealAdapter2(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, DailyMealReq listReq, View footerView
            , RecordTabFragment rFragment) {
        super(swipeRefreshLayout, recyclerView, listReq, null, footerView);
        fragment = rFragment;
        rFragment.setLineChartDataListener(this);
    }

    /**
     * Draws the weight trend: each record becomes an Entry with x = list index and y = weight /
     * 1000, while max keeps the largest raw weight for the axis range. With weights 65200 and
     * 64800 the entries are (0, 65.2) and (1, 64.8) and max is 65200. An empty list leaves the
     * chart untouched.
     */
    private void showLineChat(final LineChart chart, final float expectWeight, final List<WeightChatData> weights) {
        if (fragment == null) return;
        if (weights.size() <= 0) return;
        ArrayList<Entry> values = new ArrayList<>(weights.size());
        float max = weights.get(0).getWeight();

        for (int i = 0; i < weights.size(); i++) {
            values.add(new Entry(i, weights.get(i).getWeight() / 1000));
            if (weights.get(i).getWeight() >= max) {
                max = weights.get(i).getWeight();
            }
        }
        LineDataSet lineDataSet = new LineDataSet(values, null);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setColor(ContextCompat.getColor(fragment.getActivity(), R.color.blue_73C2DB));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setCircleColor(ContextCompat.getColor(fragment.getActivity(), R.color.blue_73C2DB));
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(true);
        lineData.setValueTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.blue_73C2DB));
        lineData.setValueTextSize(10);
        // Point labels show each entry's Y with one decimal, e.g. 65.2.
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format(Locale.CHINA, "%.1f", entry.getY());
            }
        });
        chart.setData(lineData);
        // The chart is display only: touch, drag, scaling and pinch zoom are all off, and the
        // legend is hidden.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f); // one label per entry
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_color));
        // Allowing as many visible x units as there are records keeps every record on screen at
        // once.
        chart.setVisibleXRangeMaximum(weights.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis can ask for positions outside the data; those get an empty label
                // instead of an index error, and the rest map the index back to its record's date
                // as two-digit month and day.
                if (value >= weights.size() || value < 0) {
                    return "";
                }
                LocalDate date = weights.get((int) value).getLocalDate();
                return String.format(Locale.CHINA, "%02d/%02d", date.getMonthValue(), date.getDayOfMonth());
            }
        });

        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        // Limit lines are cleared first so repeated calls do not stack target lines; a new dashed
        // line (dash 6, gap 2, phase 2) marks expectWeight only when it is positive.
        leftAxis.removeAllLimitLines();
        if (expectWeight > 0) {
            LimitLine limitLine = new LimitLine(expectWeight, "");
            limitLine.enableDashedLine(6, 2, 2);
            limitLine.setLineColor(ContextCompat.getColor(fragment.getActivity(), R.color.blue_73C2DB));
            limitLine.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.blue_73C2DB));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            leftAxis.addLimitLine(limitLine);
        }
        // The y axis always starts at 30.
        leftAxis.setAxisMinimum(30);
        // With target 60 and max 70000: 70 < 96, so the top is 96. With max 100000: 100 >= 96,
        // so the top is 1000.
        leftAxis.setAxisMaximum(max / 1000 < 1.6f * expectWeight ? expectWeight * 1.6f : 1000);


        // Only the left axis is used; the right axis and the description are hidden, and the chart
        // animates vertically over 1000 ms.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.setDescription(null);
        chart.animateY(1000);
    }

    /**
     * Inflates the footer layout holding a chart and the weight update button into the container;
     * inflating with a null parent yields no layout params, so addView supplies full width and
     * wrap height. The blank no-data text keeps an empty chart from showing any message.
     */
    @Override
    protected void attachEmptyView(FrameLayout container) {
        View footer = LayoutInflater.from(container.getContext()).inflate(R.layout.item_daily_meal_last_layout, null);
        final LineChart lineChart = footer.findViewById(R.id.line_chart_view);
        TextView mTvUpdate = (TextView) footer.findViewById(R.id.tv_weight_update);
        mTvUpdate.setOnClickListener(this);
        lineChart.setNoDataText("");
        container.addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isFooterVisible() {
        return false;
    }

    /**
     * Dispatches on view id: the row root and calorie text carry the bound meal under
     * R.id.common_data and forward it when both the meal and itemClickListener are non-null; the
     * update button opens RecordWeightFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_number:
            case R.id.container_id:
                DailyMeal meal = (DailyMeal) v.getTag(R.id.common_data);
                if (meal != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(meal);
                }
                break;
            case R.id.tv_weight_update:
                // The local fragment shadows the field, so this.fragment is the tab fragment: it
                // receives the new fragment's callbacks and hosts it through its child manager,
                // added by tag with no container view. Arguments carry today's LocalDate and a
                // string marking this adapter as the caller.
                Bundle bundle = new Bundle();
                bundle.putString("dailyMealAdapter2", "dailyMealAdapter2");
                bundle.putSerializable("date", LocalDate.now());
                RecordWeightFragment fragment = new RecordWeightFragment();
                fragment.setArguments(bundle);
                fragment.setOnDailyMealListener(this.fragment);
                this.fragment.getChildFragmentManager().beginTransaction().add(fragment, "").commit();
                break;
        }
    }

    /**
     * Called by the tab fragment with weight records. When the stored expected weight string is
     * empty nothing is updated; otherwise the target text shows it with no decimals (60.4 gives
     * 60) above a label on separate lines, and the value is passed to showLineChat.
     */
    @Override
    public void onLineChartData(List<WeightChatData> weights) {
        View footer = getFooter();
        TextView targetText = footer.findViewById(R.id.common_calories);
        LineChart lineChart = footer.findViewById(R.id.line_chart_view);
        final UserInfoCfg cfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        String weightStr = cfg.getExpectWeight();
        if (!TextUtils.isEmpty(weightStr)) {
            targetText.setText(String.format(Locale.CHINA, "%.0f\n千\n克", Float.parseFloat(weightStr)));
            showLineChat(lineChart, Float.parseFloat(weightStr), weights);
        }
    }

    /**
     * Binds one meal row. A meal has data when its total calories are above zero; the meal type
     * picks a filled or _nor icon and the progress color, and any other type leaves the image id
     * at 0. The meal is tagged on the row so onClick can read it back.
     */
    @Override
    public void onBindViewHolder(Holder holder, final DailyMeal meal, int pos) {
        holder.itemView.setTag(R.id.common_data, meal);
        boolean hasData = meal.getTotalCalories() > 0;
        int imageResId = 0;
        switch (meal.getMealType()) {
            case BREAKFAST:
                imageResId = hasData ? R.drawable.ico_breakfast : R.drawable.ico_breakfast_nor;
                holder.progressView.setProgressColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.orange_ffd617));
                break;
            case LUNCH:
                holder.progressView.setProgressColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.orange_FFB317));
                imageResId = hasData ? R.drawable.ico_lunch : R.drawable.ico_lunch_nor;
                break;
            case SNACK:
                holder.progressView.setProgressColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.pink_color_FFB5CE));
                imageResId = hasData ? R.drawable.ico_snack : R.drawable.ico_snack_nor;
                break;
            case DINNER:
                imageResId = hasData ? R.drawable.ico_dinner : R.drawable.ico_dinner_nor;
                holder.progressView.setProgressColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue_color_AEC5FF));
                break;
        }
        holder.mealType.setText(JSQUtil.getMealName(meal.getMealType()));
        holder.mealImage.setImageResource(imageResId);
        UserInfoAgent userInfoAgent = AppManager.getInstance().getUserInfoAgent();
        if (hasData) {
            holder.foodList.setText(meal.getFoodList());
            holder.calorieNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.calorieNumber.setTag(R.id.common_data, meal);
            holder.calorieNumber.setOnClickListener(this);
            // The bar is redrawn only when the meal last bound to this holder differs in max or
            // integer current, so rebinding identical values skips setData. Current is capped at
            // max: max 500 and current 620.4 give setData(500, 500f).
            DailyMeal oldMeal = (DailyMeal) holder.progressLayout.getTag(R.id.common_data);
            if (oldMeal == null || oldMeal.getMax() != meal.getMax() || (int) oldMeal.getCurrent() != (int) meal.getCurrent()) {
                holder.progressLayout.setData(
                        meal.getMax(),
                        (int) meal.getCurrent() > meal.getMax() ? (float) meal.getMax() : (float) meal.getCurrent());
            }
            //没有目标估重，只有摄入
            if (TextUtils.isEmpty(userInfoAgent.getExpectWeight())) {
                // Without an expected weight the text is the intake with one decimal plus unit,
                // e.g. 320.56 shows as 320.6.
                holder.calorieNumber.setText(String.format(Locale.CHINA, "%.1f%2$s", meal.getCurrent(), meal.getCaloriesUnit()));
            } else {
                //摄入未超过目标
                if (meal.getMax() - (int) meal.getCurrent() >= 0) {
                    // With a target, integer current is compared with max: max 500 and current
                    // 320.9 show 180 remaining, while current 620 shows 120 exceeded.
                    holder.calorieNumber.setText(String.format(Locale.CHINA, "剩余%d%2$s", meal.getMax() - (int) meal.getCurrent(), meal.getCaloriesUnit()));
                } else {
                    holder.calorieNumber.setText(String.format(Locale.CHINA, "超出%d%2$s", (int) meal.getCurrent() - meal.getMax(), meal.getCaloriesUnit()));
                }
            }
        } else {
            // Meals without data show the suggestion only when it is non-null and the user's
            // advice calories are positive, swap the number for an add icon, keep the click path
            // and draw an empty bar of max 1, progress 0.
            holder.foodList.setText(meal.getSuggest() != null && AppManager.getInstance().getUserInfoAgent().getAdviceCalories() > 0 ? meal.getSuggest() : "");
            holder.calorieNumber.setText("");
            holder.calorieNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_add, 0);
            holder.calorieNumber.setTag(R.id.common_data, meal);
            holder.calorieNumber.setOnClickListener(this);
            holder.progressLayout.setData(1, 0f);
        }
        // Tagging after both branches lets the next bind compare against this meal, including one
        // that had no data.
        holder.progressLayout.setTag(R.id.common_data, meal);

        // Rows are recycled, so the 160 px bottom padding given to the item at getItemCount() - 2
        // must be reset to zero for every other position.
        if (pos == getItemCount() - 2) {
            holder.itemView.setPadding(0, 0, 0, 160);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Each new row sends root clicks to onClick and draws its progress layout at 40% opacity.
     */
    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_meal_layout2, parent, false));
        holder.itemView.setOnClickListener(this);
        holder.progressLayout.setAlpha(0.4f);
        return holder;
    }
}
