/*
 * Shows a diet target summary: start and expected weight, their difference, weekly target,
 * nutrition scheme, calorie gap and budget, and a donut chart of carbohydrate, protein and fat
 * percentages with the advised calories in its centre. initView checks the BasicInfoBean passed in
 * the intent, fills what it can from it, then starts either GetTargetDetilReq or
 * TargetDetailLevelReq depending on the "sportLevelActivity" extra. Every result is handled in
 * onParseSuccess, which branches on the request ID. The TargetDetailLevelReq branch and the
 * custom-settings result in onActivityResult both submit BasicInfoReq2, and a successful save
 * reloads the detail and the user. infoBean and planType are shared state that these callbacks
 * overwrite, and the chart's common_data tag holds the most recent TargetParams.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;
import com.fenbevia.jsq.concrete.base.request.BasicInfoReq2;
import com.fenbevia.jsq.concrete.base.request.GetTargetDetilReq;
import com.fenbevia.jsq.concrete.base.request.PersonalizedPlanInfo;
import com.fenbevia.jsq.concrete.base.request.TargetDetailLevelReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * Acts as click listener and as parse observer for four request types. The parse results arrive in
 * onParseSuccess as an untyped Object and are cast according to the ID.
 */
@InitTitle(getTitle = R.string.mine_tab_hint108)
public class ModTargetDetailActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
  /**
   * Request code for TargetSettingActivity. onActivityResult reacts only to this code, and only
   * when the result is RESULT_OK.
   */
  public static final int REQUEST_CODE_CUSTOM = 125;
  private PieChart chart;
  private TextView targetTv, bmiTv, sportFactorTv, basalMetabolismTv, dailyConsumeTv, startWeightTv, endWeightTv, differenceTv, weeklyTargetTv, nutriPlanTv, qHGapTv, qHBudgetTv;
  private TextView tvNext;
  /**
   * Target code taken from the bean. The value 2 hides the calorie gap and budget lines. The
   * GetTargetDetilReq result replaces it.
   */
  private int planType;
  /**
   * Required for the screen to work; initView finishes when it or its nested beans are missing.
   * Response handlers mutate it, a custom-settings result replaces it, and it is passed on to the
   * settings screen.
   */
  private BasicInfoBean infoBean;
  /**
   * Keeps one decimal and drops a leading zero, so 72.34 becomes "72.3" and 0.5 becomes ".5".
   */
  private DecimalFormat decimalFormat = new DecimalFormat("#.0");

  /**
   * An empty or null fromSportDetail makes initView load with GetTargetDetilReq. Any other text
   * makes it use TargetDetailLevelReq instead.
   */
  public static Intent newDetailIntent(Context context, BasicInfoBean basicInfoBean, String fromSportDetail) {
    Intent intent = new Intent(context, ModTargetDetailActivity.class);
    intent.putExtra("sportLevelActivity", fromSportDetail);
    intent.putExtra("bundle", basicInfoBean);
    return intent;
  }

  /**
   * Builds a donut chart with percentage values and a vertical legend at the top right. Entry
   * labels are hidden, so slice names appear only in the legend.
   */
  protected void initPieChart(PieChart chart) {
    chart.setNoDataText("");
    chart.setUsePercentValues(true);
    chart.getDescription().setEnabled(false);
    chart.setExtraOffsets(5, 10, 5, 5);

    chart.setDragDecelerationFrictionCoef(0.95f);


    chart.setDrawHoleEnabled(true);
    chart.setHoleColor(ContextCompat.getColor(chart.getContext(), R.color.colorWhite));

    chart.setCenterTextSize(17f); //中心文字大小
    chart.setCenterTextColor(Color.BLACK); //中心文字颜色

    chart.setTransparentCircleColor(Color.WHITE);
    chart.setTransparentCircleAlpha(110);

    chart.setHoleRadius(58f);//中心空白大小
    chart.setTransparentCircleRadius(61f);

    chart.setDrawCenterText(true);

    chart.setRotationAngle(0);
    // enable rotation of the chart by touch
    chart.setRotationEnabled(true);
    chart.setHighlightPerTapEnabled(true);

    // The animation runs once during setup, before any data is set.
    chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

    Legend l = chart.getLegend();
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
    l.setOrientation(Legend.LegendOrientation.VERTICAL);
    l.setDrawInside(false);
    l.setXEntrySpace(7f);//图示与图示之间的距离
    l.setYEntrySpace(0f);//图示的Y轴间距
    l.setYOffset(0f);//图标上下移动
    l.setTextSize(13f);//图示的字
    l.setFormSize(13f);//图示的图标
    l.setTextColor(ContextCompat.getColor(getAppManager(), R.color.blue16));

    chart.setDrawEntryLabels(false);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // All three levels are checked because the code below reads getBasicBean().getCurrentWeight()
    // directly. The activity finishes before any layout is set.
    infoBean = (BasicInfoBean) getIntent().getSerializableExtra("bundle");
    if (infoBean == null || infoBean.getInfoBean() == null || infoBean.getInfoBean().getBasicBean() == null) {
      showShortToast("缺少参数");
      finish();
      return;
    }

    setContentView(R.layout.target_detail_layout3);
    findViewById(R.id.common_customize).setOnClickListener(this);
    tvNext = findViewById(R.id.common_next);
    tvNext.setOnClickListener(this);
    // The same "edit" extra later sends the next button to BasicInfoActivity.
    if (!TextUtils.isEmpty(getIntent().getStringExtra("edit"))) {
      tvNext.setText(getResources().getString(R.string.common_modify));
    }
    targetTv = findViewById(R.id.common_target);
    bmiTv = findViewById(R.id.bmi);
    sportFactorTv = findViewById(R.id.sport_factor);
    basalMetabolismTv = findViewById(R.id.basal_metabolism);
    dailyConsumeTv = findViewById(R.id.daily_consume);
    startWeightTv = findViewById(R.id.weight_start);
    endWeightTv = findViewById(R.id.weight_end);
    differenceTv = findViewById(R.id.common_difference);
    weeklyTargetTv = findViewById(R.id.weekly_target);
    nutriPlanTv = findViewById(R.id.nutri_plan);
    qHGapTv = findViewById(R.id.quantity_heat_gap);
    qHBudgetTv = findViewById(R.id.quantity_heat_budget);
    //处理登录过来
    if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
      // In the login flow the single next button is replaced by two buttons.
      // PersonalizedPlanInfo's result is what later enables tv_next_plan.
      tvNext.setVisibility(View.GONE);
      findViewById(R.id.ll_login).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_next_home).setOnClickListener(this);
      findViewById(R.id.tv_next_plan).setOnClickListener(this);
      PersonalizedPlanInfo personalizedPlanInfo = new PersonalizedPlanInfo(this);
      personalizedPlanInfo.startRequest();
    }


    // Target codes 1, 2 and 3 map to label strings. Any other code leaves the label's default
    // text.
    planType = infoBean.getInfoBean().getTarget();
    switch (infoBean.getInfoBean().getTarget()) {
      case 1:
        targetTv.setText(R.string.login_ready_hint35);
        break;
      case 2:
        targetTv.setText(R.string.login_ready_hint37);
        break;
      case 3:
        targetTv.setText(R.string.login_ready_hint36);
        break;
    }
    qHGapTv.setVisibility(planType == 2 ? View.GONE : View.VISIBLE);
    qHBudgetTv.setVisibility(planType == 2 ? View.GONE : View.VISIBLE);

    // Both weights must be non-null here, because doubleValue is called on them without a check.
    BigDecimal current = infoBean.getInfoBean().getBasicBean().getCurrentWeight();
    BigDecimal expectWeight = infoBean.getExpectWeight();
    startWeightTv.setText(decimalFormat.format(current.doubleValue()));
    endWeightTv.setText(decimalFormat.format(expectWeight.doubleValue()));
    // The subtraction is exact and is then rounded half-up to one decimal. For example, 60 minus
    // 72.35 gives -12.35, which rounds to -12.4 and displays as "-12.4kg".
    BigDecimal subDifference = expectWeight.subtract(current).setScale(1, RoundingMode.HALF_UP);
    differenceTv.setText(decimalFormat.format(subDifference.doubleValue()).concat("kg"));

    LogUtil.d("planType: " + planType);

    weeklyTargetTv.setText(String.format(Locale.CHINA, "每周目标：%s", JSQUtil.getWeekTarget(planType, infoBean.getWeeklyTarget())));

    // Sets defaults of mid percentages and scheme 2, which the nutrition line shows until a detail
    // response replaces them.
    infoBean.setPercent(CompositionPercent.fetchMidPercent());
    infoBean.setNutritionScheme(2);
    nutriPlanTv.setText(String.format(Locale.CHINA, "营养方案：%s", JSQUtil.getNutritionScheme(infoBean.getNutritionScheme())));
    qHGapTv.setText(String.format(Locale.CHINA, "热量缺口：%s%s", JSQUtil.getQHGapNum(infoBean.getWeeklyTarget()), "千卡"));

    chart = findViewById(R.id.pie_view);
    initPieChart(chart);
    // Without the sport-level extra the detail is only displayed. With it, the
    // TargetDetailLevelReq branch also saves the default plan.
    if (TextUtils.isEmpty(getIntent().getStringExtra("sportLevelActivity"))) {
      GetTargetDetilReq getTargetDetilReq = new GetTargetDetilReq(this);
      getTargetDetilReq.startRequest();
    } else {
      TargetDetailLevelReq targetDetailLevelReq = new TargetDetailLevelReq(infoBean, this, this);
      targetDetailLevelReq.startRequest();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are ignored, so the current bean and chart remain as they are.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_CODE_CUSTOM) {
      if (data == null) {
        return;
      }
      BasicInfoBean modifiedBean = (BasicInfoBean) data.getSerializableExtra("param");
      if (modifiedBean == null) {
        return;
      }
      // The returned bean replaces the local one completely, so its target also resets planType
      // and the visibility of the gap and budget lines.
      infoBean = modifiedBean;
      planType = modifiedBean.getInfoBean().getTarget();
      qHGapTv.setVisibility(planType == 2 ? View.GONE : View.VISIBLE);
      qHBudgetTv.setVisibility(planType == 2 ? View.GONE : View.VISIBLE);

      LogUtil.d("modifiedBean.getNutritionScheme(): " + modifiedBean.getNutritionScheme());

      CompositionPercent newPercent = modifiedBean.getPercent();
      // The order carbohydrate, protein, fat matches the order of the three colours in setPieData.
      List<PieEntry> newPieData = new ArrayList<>(3);
      newPieData.add(new PieEntry(newPercent.getCarbohydratesPercent(), String.format(Locale.CHINA, "碳水%d%%", newPercent.getCarbohydratesPercent())));
      newPieData.add(new PieEntry(newPercent.getProteinPercent(), String.format(Locale.CHINA, "蛋白质%d%%", newPercent.getProteinPercent())));
      newPieData.add(new PieEntry(newPercent.getFatPercent(), String.format(Locale.CHINA, "脂肪%d%%", newPercent.getFatPercent())));
      setPieData(newPieData, modifiedBean.getCalorie() + "\n千卡");

      // TargetParams takes its percentages in the order carbohydrate, fat, protein, which differs
      // from the order of the pie entries.
      TargetParams targetParams = new TargetParams(modifiedBean, modifiedBean.getCalorie(), newPercent.getCarbohydratesPercent(), newPercent.getFatPercent(), newPercent.getProteinPercent());
      chart.setTag(R.id.common_data, targetParams);
      BasicInfoReq2 basicInfoReq2 = new BasicInfoReq2(targetParams, this, this, this);
      // A successful save leads to GetTargetDetilReq and UserReq in onParseSuccess.
      basicInfoReq2.startRequest();

    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_customize:
        Intent intent = TargetSettingActivity.newSettingIntent(this, infoBean);
        startActivityForResult(intent, REQUEST_CODE_CUSTOM);
        break;
      case R.id.common_next:
      case R.id.tv_next_home:
        //编辑
        if (!TextUtils.isEmpty(getIntent().getStringExtra("edit"))) {
          startActivity(new Intent(this, BasicInfoActivity.class));
        } else if (!TextUtils.isEmpty(getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getString("edit_and_start_plan", ""))) {
          startActivity(new Intent(this, CommonBodyDataActivity.class));
        } else {
          // The "tag_to_record" local broadcast is sent 500 ms after this click, from the main
          // looper, while the main screen is started immediately below with CLEAR_TOP.
          new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              LocalBroadcastManager.getInstance(ModTargetDetailActivity.this).sendBroadcast(new Intent("tag_to_record"));
            }
          }, 500);
          Intent intent1 = VipMainActivity.newMainIntent(this, LocalDate.now()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent1);
        }
        break;
      case R.id.tv_next_plan:
        // The tag is set only after PersonalizedPlanInfo succeeds. Until then, tapping this button
        // does nothing.
        if (v.getTag(R.id.common_data) != null) {
          PlanChoice planChoice = (PlanChoice) v.getTag(R.id.common_data);
          saveData(planChoice);
          Intent intent1 = new Intent(this, CommonBodyDataActivity.class);
          startActivity(intent1);
        }
        break;
    }
  }

  @Override
  public void onParseSuccess(Object object, int id, MultiLoader<?> loader) {
    // Results that arrive after the activity has begun closing are dropped, so views are not
    // updated on a dead screen.
    if (isFinishing() || isDestroyed()) {
      return;
    }
    if (id == TargetDetailLevelReq.ID) {
      // target detail: show it and submit the default plan
      TargetLevelDetail detail = (TargetLevelDetail) object;
      dailyConsumeTv.setText(String.format("%s %s%s", getResources().getString(R.string.tdee_message), decimalFormat.format(detail.gettDEE()), getResources().getString(R.string.k_calories)));
      bmiTv.setText(String.format("BMI %s", detail.getBmi()));
      basalMetabolismTv.setText(String.format(Locale.CHINA, "%s %d%s", getResources().getString(R.string.basic_lose), detail.getBasicCal(), getResources().getString(R.string.k_calories)));
      sportFactorTv.setText("运动系数 " + detail.getSportFactor());
      qHBudgetTv.setText(String.format(Locale.CHINA, "热量预算：%s%s", decimalFormat.format(JSQUtil.getQHBudgetNum(planType, infoBean.getWeeklyTarget(), detail.gettDEE())), "千卡"));
      List<TargetSubItem> subItems = detail.getSubItems();
      // The first item with isShowDefault wins, with the first item as fallback. For items
      // A(false), B(true), C(true), B is chosen. An empty list stops before the chart is drawn and
      // before any save.
      TargetSubItem defaultItem = null;
      for (TargetSubItem item : subItems) {
        if (item.isShowDefault()) {
          defaultItem = item;
          break;
        }
      }
      if (defaultItem == null) {
        defaultItem = subItems.size() > 0 ? subItems.get(0) : null;
      }
      if (defaultItem == null) {
        return;
      }
      List<PieEntry> pieEntries = new ArrayList<>(3);
      pieEntries.add(new PieEntry(defaultItem.getCarbAdvicePct(), String.format(Locale.CHINA, "碳水%d%%", defaultItem.getCarbAdvicePct())));
      pieEntries.add(new PieEntry(defaultItem.getProteinAdvicePct(), String.format(Locale.CHINA, "蛋白质%d%%", defaultItem.getProteinAdvicePct())));
      pieEntries.add(new PieEntry(defaultItem.getFatAdvicePct(), String.format(Locale.CHINA, "脂肪%d%%", defaultItem.getFatAdvicePct())));
      // CompositionPercent takes its arguments in the order protein, fat, carbohydrate.
      CompositionPercent percent = new CompositionPercent(defaultItem.getProteinAdvicePct(), defaultItem.getFatAdvicePct(), defaultItem.getCarbAdvicePct());
      infoBean.setPercent(percent);
      infoBean.setCalorie(detail.getCaloriesAdvice());
      // The centre text is the advised calories over the unit, with 千卡 used when the unit is
      // empty, for example "1500\n千卡".
      setPieData(pieEntries, detail.getCaloriesAdvice() + "\n" + (!TextUtils.isEmpty(detail.getUnit()) ? detail.getUnit() : "千卡"));

      TargetParams targetParams = new TargetParams(infoBean, detail.getCaloriesAdvice(), defaultItem.getCarbAdvicePct(), defaultItem.getFatAdvicePct(), defaultItem.getProteinAdvicePct());
      chart.setTag(R.id.common_data, targetParams);
      BasicInfoReq2 basicInfoReq2 = new BasicInfoReq2(targetParams, this, this, this);
      // This save's success starts GetTargetDetilReq, whose branch below only displays data and
      // tags the chart. The cycle therefore ends after one reload.
      basicInfoReq2.startRequest();
    } else if (id == GetTargetDetilReq.ID) {
      // target detail with plan type, weekly target and nutrition scheme; shown only
      TargetLevelDetail detail = (TargetLevelDetail) object;
      // The server's plan type overrides the one stored in the bean and the local planType.
      infoBean.getInfoBean().setTarget(detail.getPlanType());
      planType = detail.getPlanType();
      dailyConsumeTv.setText(String.format("%s %s%s", getResources().getString(R.string.tdee_message), decimalFormat.format(detail.gettDEE()), getResources().getString(R.string.k_calories)));
      bmiTv.setText(String.format("BMI %s", detail.getBmi()));
      basalMetabolismTv.setText(String.format(Locale.CHINA, "%s %d%s", getResources().getString(R.string.basic_lose), detail.getBasicCal(), getResources().getString(R.string.k_calories)));
      sportFactorTv.setText("运动系数 " + detail.getSportFactor());
      weeklyTargetTv.setText(String.format(Locale.CHINA, "每周目标：%s", JSQUtil.getWeekTarget(planType, detail.getWeekTarget())));
      nutriPlanTv.setText(String.format(Locale.CHINA, "营养方案：%s", JSQUtil.getNutritionScheme(detail.getNutritionScheme())));
      qHGapTv.setText(String.format(Locale.CHINA, "热量缺口：%s%s", JSQUtil.getQHGapNum(detail.getWeekTarget()), "千卡"));
      qHBudgetTv.setText(String.format(Locale.CHINA, "热量预算：%s%s", decimalFormat.format(JSQUtil.getQHBudgetNum(planType, detail.getWeekTarget(), detail.gettDEE())), "千卡"));
      // Weekly target and scheme are copied into the bean so that a later visit to the settings
      // screen starts from the loaded values.
      infoBean.setWeeklyTarget(detail.getWeekTarget());
      LogUtil.d("getWeekTarget: " + detail.getWeekTarget());
      infoBean.setNutritionScheme(detail.getNutritionScheme());
      List<TargetSubItem> subItems = detail.getSubItems();
      TargetSubItem defaultItem = null;
      for (TargetSubItem item : subItems) {
        if (item.isShowDefault()) {
          defaultItem = item;
          break;
        }
      }
      if (defaultItem == null) {
        defaultItem = subItems.size() > 0 ? subItems.get(0) : null;
      }
      if (defaultItem == null) {
        return;
      }
      List<PieEntry> pieEntries = new ArrayList<>(3);
      pieEntries.add(new PieEntry(defaultItem.getCarbAdvicePct(), String.format(Locale.CHINA, "碳水%d%%", defaultItem.getCarbAdvicePct())));
      pieEntries.add(new PieEntry(defaultItem.getProteinAdvicePct(), String.format(Locale.CHINA, "蛋白质%d%%", defaultItem.getProteinAdvicePct())));
      pieEntries.add(new PieEntry(defaultItem.getFatAdvicePct(), String.format(Locale.CHINA, "脂肪%d%%", defaultItem.getFatAdvicePct())));
      CompositionPercent percent = new CompositionPercent(defaultItem.getProteinAdvicePct(), defaultItem.getFatAdvicePct(), defaultItem.getCarbAdvicePct());
      infoBean.setPercent(percent);
      infoBean.setCalorie(detail.getCaloriesAdvice());
      setPieData(pieEntries, detail.getCaloriesAdvice() + "\n" + (!TextUtils.isEmpty(detail.getUnit()) ? detail.getUnit() : "千卡"));

      TargetParams targetParams = new TargetParams(infoBean, detail.getCaloriesAdvice(), defaultItem.getCarbAdvicePct(), defaultItem.getFatAdvicePct(), defaultItem.getProteinAdvicePct());
      // Only the chart tag is refreshed here; no save request follows.
      chart.setTag(R.id.common_data, targetParams);
    } else if (id == PersonalizedPlanInfo.ID) {
      // plan choice used by the "next plan" button
      PlanChoice planChoice = (PlanChoice) object;
      if (planChoice == null) {
        return;
      }
      // Stores the plan choice on the button so that its click handler can save it.
      findViewById(R.id.tv_next_plan).setTag(R.id.common_data, planChoice);
    } else if (id == BasicInfoReq2.ID) {
      // saved: reload target detail and user
      Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
      // Reloads the target detail and the user after saving.
      new GetTargetDetilReq(this).startRequest();
      new UserReq(this).startRequest();
    }
  }

  /**
   * Writes each PlanChoice field under a fixed key in the "system_plan_id" preferences. Because
   * apply() is used, the write is asynchronous.
   */
  public void saveData(PlanChoice planChoice) {
    SharedPreferences sp = getAppManager().getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt("id", planChoice.getId());
    editor.putString("system_plan_id", planChoice.getSystemPlanId());
    editor.putInt("ifTime", planChoice.getIfTime());
    editor.putBoolean("isNeedVip", planChoice.isIfVip());
    editor.putString("start", planChoice.getStartDate());
    editor.putString("end", planChoice.getEndDate());
    editor.putInt("max", planChoice.getProgressMax());
    editor.putString("title", planChoice.getTitle());
    editor.putString("bigLowWeight", planChoice.getBigLowWeight());
    editor.putString("mediumLowWeight", planChoice.getMediumLowWeight());
    editor.putString("smallWeight", planChoice.getSmallWeight());
    editor.apply();
  }

  /**
   * Replaces all chart data with the given entries. Colours are assigned by position: first
   * pie_color5, then pie_color6, then pie_color7.
   */
  protected void setPieData(List<PieEntry> entries, String centerText) {
    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setDrawIcons(false);
    dataSet.setDrawValues(false);
    dataSet.setSliceSpace(1f);
    dataSet.setSelectionShift(5f);

    List<Integer> colors = new ArrayList<>();

    colors.add(ContextCompat.getColor(getAppManager(), R.color.pie_color5));
    colors.add(ContextCompat.getColor(getAppManager(), R.color.pie_color6));
    colors.add(ContextCompat.getColor(getAppManager(), R.color.pie_color7));
    dataSet.setColors(colors);
    PieData data = new PieData(dataSet);
    data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
    data.setValueTextSize(11f);
    data.setValueTextColor(Color.WHITE);
    chart.setData(data);
    chart.getLegend().setEnabled(true);
    // Clears any highlighted slice left over from the previous data set.
    chart.highlightValues(null);
    chart.invalidate();

    // The centre text is set after the data, and each call overwrites the previous text.
    chart.setCenterText(centerText);
  }
}
