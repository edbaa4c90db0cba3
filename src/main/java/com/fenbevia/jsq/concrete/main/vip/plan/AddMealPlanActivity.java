/*
 * Lets the user build a meal plan from a name, a description and foods for each meal type, then
 * save it. It shows the total calories and a pie chart of carbohydrate, protein and fat. The
 * adapter holds the plan's items, and every view reads from it. Adding a food opens
 * MealTabActivity2 and appends the returned food in onActivityResult. Deleting a food removes it
 * from its list. Both paths then refresh the calorie total, the save button state and the
 * nutrition request. Request results arrive in onParseSuccess and are told apart by their code:
 * one saves and leaves the screen, the other redraws the chart.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fenbevia.jsq.concrete.base.adapter.AddMealPlanAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseNutrition;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.MealPlanParams;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.NutritionPercentage;
import com.fenbevia.jsq.concrete.base.bean.PlanAddParam;
import com.fenbevia.jsq.concrete.base.bean.PlanSubItem;
import com.fenbevia.jsq.concrete.base.request.AddMealPlanReq;
import com.fenbevia.jsq.concrete.base.request.NutritionPercentageReq;
import com.fenbevia.jsq.concrete.jsq.detect.MealTabActivity2;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

@InitTitle(getTitle = R.string.meal_plan_hint4, getRightText = R.string.common_save)
public class AddMealPlanActivity extends LoadingActivity implements AddMealPlanAdapter.OnDeleteSubItemListener, AddMealPlanAdapter.OnClickAddMealListener,
        OnParseObserver2<Object>, TextWatcher, LeavePlanFragment.OnClickLeavePlanListener {

    /**
     * Request code for the food picker; onActivityResult only handles results that carry this
     * code.
     */
    public static final int CODE_ADD = 555;
    /**
     * Limit on foods per meal, checked in onClickAddMeal before the picker opens: a meal with 9
     * foods can still open it, one with 10 cannot.
     */
    public static final int MAX_LIST_LEN_FOOD = 10;

    protected TextView nameView;
    /**
     * The header's right-hand text acts as the save button; refreshSaveState enables or greys it.
     */
    protected TextView rightTextView;
    protected TextView caloriesView;
    protected TextView descriptionView;

    protected AddMealPlanAdapter mealAdapter;

    /**
     * chart draws the nutrient split. chart2 is a grey full ring shown only when all nutrients
     * come back as zero grams, and it is hidden otherwise.
     */
    private PieChart chart, chart2;
    private View header;
    /**
     * Day the plan is for, passed on to the food picker; it comes from the "date" extra or
     * defaults to today.
     */
    private LocalDate date;

    /**
     * Stores the date as a Serializable extra, which initView and onParseSuccess read back under
     * the same key.
     */
    public static Intent newPlanIntent(Context context, LocalDate date) {
        Intent intent = new Intent(context, AddMealPlanActivity.class);
        intent.putExtra("date", date);
        return intent;
    }

    /**
     * True only when the trimmed name is non-empty and the breakfast, lunch and dinner lists each
     * hold at least one food. The adapter must return an item for each of these three types.
     */
    private boolean isEnableNext() {
        return nameView.getText().toString().trim().length() > 0 && mealAdapter.getMealPlanItem(MealType.BREAKFAST).getList().size() > 0 &&
                mealAdapter.getMealPlanItem(MealType.LUNCH).getList().size() > 0 && mealAdapter.getMealPlanItem(MealType.DINNER).getList().size() > 0;
    }

    /**
     * Sends the adapter's current data list, not the list argument, to addMealPlan.
     */
    protected void saveMealPlan(String name, String description, List<MealPlanItem> list) {
        addMealPlan(name, description, mealAdapter.getDataList());
    }

    /**
     * Only nameView registers this watcher, so only edits to the name re-check the save button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshSaveState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Save handler. The name is checked again here and a toast asks for it if it is blank, even
     * though refreshSaveState already keeps the button disabled without a name.
     */
    @Override
    protected void onRightTextClick(View v) {
        String name = nameView.getText().toString().trim();
        String description = descriptionView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请填写备餐方案名称");
            return;
        }
        saveMealPlan(name, description, mealAdapter.getDataList());
    }

    /**
     * Routes the header back button through onBackPressed so that it also asks for confirmation.
     */
    @Override
    protected void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Builds the request from the entered fields and the meal lists, with this activity as the
     * callback target; its result arrives in onParseSuccess.
     */
    private void addMealPlan(String name, String description, List<MealPlanItem> list) {
        MealPlanParams param = new MealPlanParams(name, description, list);
        new AddMealPlanReq(param, this, this, this).startRequest();
    }

    /**
     * Sends the adapter's whole meal map, so the chart always reflects the current plan rather
     * than only the last change.
     */
    protected void loadNutritionPercentage() {
        new NutritionPercentageReq(mealAdapter.getMealMap(), this).startRequest();
    }

    /**
     * Writes the integer total with a kilocalorie suffix, e.g. 850 becomes "850千卡".
     */
    void showTotalCalories(int calories) {
        caloriesView.setText(String.format(Locale.CHINA, "%d千卡", calories));
    }

    /**
     * Order matters here. rightTextView, nameView and the adapter must all exist before
     * refreshSaveState runs, and both charts are styled before loadNutritionPercentage so that the
     * first result draws on a styled chart.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        date = (LocalDate) getIntent().getSerializableExtra("date");
        if (date == null) {
            date = LocalDate.now();
        }

        setContentView(R.layout.add_meal_plan_layout);

        rightTextView = (TextView) findViewById(R.id.common_header_right_text);

        // The header is inflated without a parent and handed to the adapter, so its child views
        // are looked up through header rather than through the activity.
        header = getLayoutInflater().inflate(R.layout.add_meal_plan_header_layout, null);
        nameView = (TextView) header.findViewById(R.id.name);
        // Name and description are each capped at 30 characters.
        nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        nameView.addTextChangedListener(this);

        descriptionView = (TextView) header.findViewById(R.id.description);
        descriptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        caloriesView = (TextView) findViewById(R.id.common_calories);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mealAdapter = new AddMealPlanAdapter(header);
        mealAdapter.setOnClickAddMealListener(this);
        mealAdapter.setOnDeleteSubItemListener(this);
        recyclerView.setAdapter(mealAdapter);
        // Evaluates the save button once before any input, so a new plan starts with it disabled.
        refreshSaveState();
        showTotalCalories(mealAdapter.getTotalCalorie());

        chart = (PieChart) header.findViewById(R.id.pie_view);
        chart2 = (PieChart) header.findViewById(R.id.pie_view2);

        styleChart(chart);
        styleChart(chart2);

        loadNutritionPercentage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other result codes are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_ADD) {
            PlanAddParam param = (PlanAddParam) data.getSerializableExtra("param");
            if (param == null) {
                return;
            }
            // Finds the meal the food belongs to by its type; an unknown type drops the result
            // silently.
            MealPlanItem item = mealAdapter.getMealPlanItem(param.getType());
            if (item == null) {
                return;
            }
            // Appends without checking the 10-food limit, which onClickAddMeal already enforced
            // before the picker opened.
            item.getList().add(new PlanSubItem(param.getTotalCalories(), param.getFoodName(), param.getMealPlanType(), param.getFoodId(), new BigDecimal(param.getWeight())));
            mealAdapter.notifyDataSetChanged();
            showTotalCalories(mealAdapter.getTotalCalorie());
            refreshSaveState();
            loadNutritionPercentage();
        }
    }

    /**
     * Never calls super, so Back only opens the confirm dialog. The activity closes only in
     * onClickLeavePlan, the dialog's listener callback.
     */
    @Override
    public void onBackPressed() {
        LeavePlanFragment dialog = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips234));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.common_confirm2));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Refuses to open the picker once the meal holds 10 foods and shows a toast about the limit
     * instead.
     */
    @Override
    public void onClickAddMeal(MealPlanItem planItem) {
        if (planItem.getList().size() >= MAX_LIST_LEN_FOOD) {
            showShortToast("每餐最多可添加10个食物");
            return;
        }
        startActivityForResult(MealTabActivity2.getTabIntent(this, date, planItem.getMealType()), CODE_ADD);
    }

    @Override
    public void onClickLeavePlan() {
        finish();
    }

    /**
     * Removes the food by object equality, then repeats the same refresh sequence used after an
     * add.
     */
    @Override
    public void onDeleteSubItem(MealPlanItem planItem, PlanSubItem subItem) {
        planItem.getList().remove(subItem);
        showTotalCalories(mealAdapter.getTotalCalorie());
        mealAdapter.notifyDataSetChanged();
        refreshSaveState();
        loadNutritionPercentage();
    }

    @Override
    public void onParseSuccess(Object data, int code, MultiLoader<?> loader) {
        if (code == 556) {
            // Reads the date from the intent rather than the field, using the same today fallback
            // as initView.
            LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
            if (date == null) {
                date = LocalDate.now();
            }
            // Two local broadcasts carry the date so that listeners can refresh.
            // MyMealPlanActivity is then started with CLEAR_TOP, which removes the activities
            // above an existing instance of it before this screen finishes.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("date_change").putExtra("date", date));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_weekly_data").putExtra("date", date));
            startActivity(new Intent(this, MyMealPlanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else if (code == 637) {
            // Nutrient result. Each nutrient matched by name writes "<grams>克" plus a newline and
            // its name into its header slot, and adds a pie slice labelled with a one-decimal
            // percentage, e.g. a carbohydrate share of 45.26 gives "碳水45.3%".
            NutritionPercentage percentage = (NutritionPercentage) data;
            StringBuilder builder = new StringBuilder();
            int clearNum = 0;
            // Sized for the three expected nutrients. A name matching no case adds no slice, but
            // it still counts toward clearNum if its grams are zero.
            List<PieEntry> entries = new ArrayList<>(3);
            for (BaseNutrition nutrition : percentage.getBaseNutritions()) {
                switch (nutrition.getName()) {
                    case "碳水化合物":
                        builder.delete(0, builder.length());
                        builder.append(nutrition.getNum()).append("克");
                        builder.append("\n").append("碳水化合物");
                        ((TextView) header.findViewById(R.id.menu_id1)).setText(builder);
                        entries.add(new PieEntry(nutrition.getPercentage().floatValue(), String.format(Locale.CHINA, "碳水%.1f%s",
                                nutrition.getPercentage().floatValue(), "%")));
                        break;
                    case "蛋白质":
                        builder.delete(0, builder.length());
                        builder.append(nutrition.getNum()).append("克");
                        builder.append("\n").append("蛋白质");
                        ((TextView) header.findViewById(R.id.menu_id2)).setText(builder);
                        entries.add(new PieEntry(nutrition.getPercentage().floatValue(), String.format(Locale.CHINA, "蛋白质%.1f%s",
                                nutrition.getPercentage().floatValue(), "%")));
                        break;
                    case "脂肪":
                        builder.delete(0, builder.length());
                        builder.append(nutrition.getNum()).append("克");
                        builder.append("\n").append("脂肪");
                        ((TextView) header.findViewById(R.id.menu_id3)).setText(builder);
                        entries.add(new PieEntry(nutrition.getPercentage().floatValue(), String.format(Locale.CHINA, "脂肪%.1f%s",
                                nutrition.getPercentage().floatValue(), "%")));
                        break;
                }
                // intValue truncates, so a nutrient of 0.4 g also counts as zero.
                if (nutrition.getNum().intValue() == 0) {
                    clearNum++;
                }
            }
            // Reuses the builder for the calorie slot, e.g. 512 calories becomes "512.0" followed
            // by the unit string, a newline and the label string.
            builder.delete(0, builder.length());
            builder.append(String.format(Locale.CHINA, "%.1f", percentage.getCalories().floatValue())).append(getResources().getString(R.string.k_calories))
                    .append("\n").append(getResources().getString(R.string.text_calories));
            ((TextView) header.findViewById(R.id.menu_id0)).setText(builder);

            // Three zero-gram nutrients show the grey placeholder in chart2. Otherwise chart2 is
            // hidden, and chart is redrawn in either case.
            if (clearNum == 3) {
                setEmptyData();
            } else {
                chart2.setVisibility(View.GONE);
            }
            showCalorieChart(entries, String.format(Locale.CHINA, "%.1f", percentage.getCalories().floatValue()) + "\n千卡");
        }
    }

    /**
     * Draws one 100-value slice in a light grey so that chart2 shows a full empty ring. Its legend
     * is turned off and its centre reads "0" over the kilocalorie unit.
     */
    private void setEmptyData() {
        chart2.setVisibility(View.VISIBLE);
        List<PieEntry> values = new ArrayList<>(1);
        values.add(new PieEntry(100, ""));
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.color_F3F3F3));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart2.setData(data);

        chart2.getLegend().setEnabled(false);

        // undo all highlights
        chart2.highlightValues(null);
        chart2.invalidate();

        chart2.setCenterText("0\n千卡");
    }

    /**
     * Shared setup for both charts. Values are shown as percentages with no description or entry
     * labels, so slice names appear only in the legend. A 58 hole radius inside a 61 translucent
     * circle leaves a thin pale ring.
     */
    protected void styleChart(PieChart chart) {
        chart.setNoDataText("");
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(ContextCompat.getColor(chart.getContext(), R.color.colorWhite));

        chart.setCenterTextSize(17f);
        chart.setCenterTextColor(Color.BLACK);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // The 1400 ms entry animation starts here, at styling time, not when data arrives.
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setTextSize(13);
        l.setFormSize(13);
        l.setTextColor(ContextCompat.getColor(this, R.color.blue16));

        chart.setDrawEntryLabels(false);
    }

    /**
     * The button's text colour follows its enabled state, so it is re-read after setEnabled.
     */
    void refreshSaveState() {
        rightTextView.setEnabled(isEnableNext());
        rightTextView.setTextColor(ContextCompat.getColor(this, rightTextView.isEnabled() ? R.color.common_text_color : R.color.gray_color));
    }

    /**
     * Colours are taken by entry index in the order the nutrients arrived, so a nutrient's colour
     * depends on its position in the server list.
     */
    protected void showCalorieChart(List<PieEntry> entries, String centerText) {
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.pie_color5));
        colors.add(ContextCompat.getColor(this, R.color.pie_color6));
        colors.add(ContextCompat.getColor(this, R.color.pie_color7));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        chart.getLegend().setEnabled(true);

        // undo all highlights
        chart.highlightValues(null);
        // Redraws the chart with the new data set.
        chart.invalidate();

        chart.setCenterText(centerText);
    }
}
