/*
 * Shows a nutrition target summary built from the stored user profile. initView reads weight,
 * height, birthday, gender, plan type and expected weight into a BasicInfoBean, configures the pie
 * chart and starts TargetDetailLevelReq. The result arrives in onParseSuccess, which fills the
 * TDEE, BMI, calorie and advice texts and draws a carb/protein/fat pie through setPieData. The
 * chart's view tags carry state between callbacks: common_level holds the sub-item list handed to
 * CalorieInputActivity, and common_data holds TargetParams for the split on screen. A RESULT_OK
 * return from CalorieInputActivity redraws the chart with the user's own percentages and calories.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.fenbevia.jsq.bean.UserInfo;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;
import com.fenbevia.jsq.concrete.base.request.TargetDetailLevelReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.calorie.CalorieInputActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(getTitleBgColor = R.color.transparent, getBackIcon = R.drawable.icon_back_white, showBottomLine = false)
@Deprecated
public class TargetDetailActivity2 extends LoadingActivity implements View.OnClickListener ,OnParseObserver2<Object> {
    /**
     * Sent with the custom_target click and matched in onActivityResult, so only that screen's
     * result redraws the chart.
     */
    public static final int REQUEST_CODE_CUSTOM = 125; // 自定义 热量
    private TextView adviceAdditionTv;
    private TextView bmi;
    private TextView basicCal;
    private TextView tdee;
    private PieChart chart;
    private TextView adviceTv;
    private TextView tvTitle;
    private UserInfo userInfo;
    /**
     * One decimal place, and "#" allows no leading zero: 2150.46 formats as "2150.5" and 0.5 as
     * ".5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.0");//保留1位小数
    /**
     * Built in initView from stored preferences. It is sent with the level request and wrapped
     * into every TargetParams put on the chart.
     */
    private BasicInfoBean infoBean;
    /**
     * Read from the "sport_level" preferences under key "level", defaulting to 0 when nothing is
     * stored.
     */
    private int sportLevel;

    public static Intent newDetailIntent(Context context, BasicInfoBean basicInfoBean){
        Intent intent = new Intent(context,TargetDetailActivity2.class);
        intent.putExtra("bundle",basicInfoBean);
        return  intent;
    }

    /**
     * Sets only the chart's appearance and legend. Entries and center text come later from
     * setPieData, once data exists.
     */
    protected void initPieChart(PieChart pieChart) {
        // An empty no-data text keeps the chart area blank until the request returns instead of
        // showing a placeholder message.
        pieChart.setNoDataText("");
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        // Same blue16 color that onCreate gives the status bar.
        pieChart.setHoleColor(ContextCompat.getColor(pieChart.getContext(),R.color.blue16));

        pieChart.setCenterTextSize(17f);  //设置中间文字的大小
        pieChart.setCenterTextColor(Color.WHITE);  // 设置中间文字的字体颜色
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // Both radii are percentages of the pie radius, so 58 and 61 leave a 3% ring, drawn in
        // white at alpha 110 of 255, around the hole.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true); // 触摸模式
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);//设置pieChart图表展示动画效果，y轴旋转

        Legend legend = pieChart.getLegend();//使用图表中的Legend类实例进行图例设置。

        //设置图例在pieChart图表哪个位置：左上，正上方，右上，左，中，右，左下，正下方，右下
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //图例方向设置：水平和垂直
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        // The legend sits outside the pie at the top right. The extra offsets above leave room for
        // it.
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        legend.setTextSize(13f);
        legend.setFormSize(13f);
        legend.setTextColor(ContextCompat.getColor(getAppManager(), R.color.colorWhite));
        // Slice labels are hidden, so the carb/protein/fat names with their percentages appear
        // only in the legend.
        pieChart.setDrawEntryLabels(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Every profile value below comes from this per-user preference object, not from the
        // launch intent.
        UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(),getAppManager().getUid());
        final SharedPreferences preferences = getSharedPreferences("sport_level", MODE_PRIVATE);
        sportLevel = preferences.getInt("level", 0);

        sportLevel=preferences.getInt("level", 0);

        // An empty stored weight becomes 0. Any other value must be a decimal string, or new
        // BigDecimal throws NumberFormatException here.
        BigDecimal weight = new BigDecimal(TextUtils.isEmpty(userInfoCfg.getCurrentWeight()) ?"0":userInfoCfg.getCurrentWeight()  );
        // An empty height becomes "0" too. intValue drops the fraction, so "172.8" becomes 172.
        int height = new BigDecimal(TextUtils.isEmpty(userInfoCfg.getHeight()) ?"0":userInfoCfg.getHeight()).intValue();
        BasicBean basicBean = new BasicBean(userInfoCfg.getBirthday(),weight,height,userInfoCfg.getGender()) ;

        InfoBean  infoBean = new InfoBean(userInfoCfg.getPlanType(),basicBean);
        // An empty expected weight becomes "0", like the current weight. Otherwise it must parse as a number.
        BigDecimal expectBD = new BigDecimal(TextUtils.isEmpty(userInfoCfg.getExpectWeight()) ?"0":userInfoCfg.getExpectWeight());
        BasicInfoBean basicInfoBean = new BasicInfoBean(expectBD,infoBean);
        this.infoBean = basicInfoBean;

        // The guard comes before setContentView, so finishing here inflates no layout and starts
        // no request.
        if (basicInfoBean == null || basicInfoBean.getInfoBean() == null || basicInfoBean.getInfoBean().getBasicBean() == null) {
            showShortToast("缺少参数");
            finish();
            return;
        }

        setContentView(R.layout.target_detail_layout2);
        adviceAdditionTv = findViewById(R.id.suggest_addition);
        tdee = findViewById(R.id.tdee);
        bmi = findViewById(R.id.bmi);
        basicCal = findViewById(R.id.lose_weight);
        TextView textView = findViewById(R.id.target_title_id);

        tvTitle = findViewById(R.id.common_header_title);
        tvTitle.setTextColor(getResources().getColor(R.color.colorWhite));

        // Plans 1 and 3 set the heading text and hide the extra advice line. Plan 2 hides the
        // weight header and keeps that line. Any other value leaves the layout defaults.
        int target = basicInfoBean.getInfoBean().getTarget();
        switch (target) {
            case 1:
                textView.setText(R.string.login_ready_hint22);
                tvTitle.setText(getString(R.string.login_ready_hint9));
                adviceAdditionTv.setVisibility(View.GONE);
                break;

            case 2:
                tvTitle.setText(getString(R.string.login_ready_hint10));
                findViewById(R.id.weight_header_view).setVisibility(View.GONE);
                break;

            case 3:
                textView.setText(R.string.login_ready_hint23);
                tvTitle.setText(getString(R.string.login_ready_hint11));
                adviceAdditionTv.setVisibility(View.GONE);
                break;
        }

        findViewById(R.id.custom_target).setOnClickListener(this);
        findViewById(R.id.common_next).setOnClickListener(this);

        TextView initWeight = findViewById(R.id.init_weight);
        TextView targetWeight = findViewById(R.id.target_weight);
        initWeight.setText(String.format("初始体重 %skg", basicInfoBean.getInfoBean().getBasicBean().getCurrentWeight()));
        targetWeight.setText(String.format("目标体重 %skg", basicInfoBean.getExpectWeight()));

        // The chart is styled before the request starts, so onParseSuccess only has to supply data
        // and center text.
        chart = findViewById(R.id.pie_view);
        initPieChart(chart);
        adviceTv = findViewById(R.id.common_suggest);
        // The response comes back through onParseSuccess with request code
        // TargetDetailLevelReq.ID.
        new TargetDetailLevelReq(this.infoBean,this,this).startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the chart as it was.
        if (RESULT_OK != resultCode) return;

        if(requestCode==REQUEST_CODE_CUSTOM)
        {
            // No data, or no "percent" extra, also leaves the chart unchanged. A missing "caloric"
            // extra reads as 0, giving a center text of "0" and 千卡.
            if (data == null) return;
            CompositionPercent percent = (CompositionPercent) data.getSerializableExtra("percent");
            int caloric = data.getIntExtra("caloric", 0);
            if (percent == null) return;

            List<PieEntry> pieEntryList = new ArrayList<>(3);
            // Entries go in the order carb, protein, fat so that they pick up pie_color5, 6 and 7
            // from setPieData. The unit is always 千卡 here, even when the server gave another.
            pieEntryList.add(new PieEntry(percent.getCarbohydratesPercent(), String.format(Locale.CHINA, "碳水%d%%", percent.getCarbohydratesPercent())));
            pieEntryList.add(new PieEntry(percent.getProteinPercent(), String.format(Locale.CHINA, "蛋白质%d%%", percent.getProteinPercent())));
            pieEntryList.add(new PieEntry(percent.getFatPercent(), String.format(Locale.CHINA, "脂肪%d%%", percent.getFatPercent())));
            setPieData(pieEntryList, caloric + "\n千卡");
            // Only common_data is replaced. common_level keeps the server list, so a later
            // custom_target click offers the same levels again.
            chart.setTag(R.id.common_data, new TargetParams(infoBean, caloric, percent.getCarbohydratesPercent(), percent.getFatPercent(), percent.getProteinPercent()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_target: // 自定义
                // Before the level request succeeds, common_level is unset, so the cast yields
                // null and CalorieInputActivity receives a null list.
                startActivityForResult(CalorieInputActivity.newInputIntent(this, (List<TargetSubItem>) chart.getTag(R.id.common_level)), REQUEST_CODE_CUSTOM);
                break;

            case R.id.common_next: // 下一步
                // Opens BasicInfoActivity with no extras and keeps this screen on the back stack.
                startActivity(new Intent(this, BasicInfoActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isStatusBarSupported()){
            // Matches the pie's hole color so the header area and the chart read as one colored
            // block.
            applyStatusBarColor(ContextCompat.getColor(this,R.color.blue16));
        }
    }

    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        // A response can arrive after the screen has begun closing. Touching views then is
        // skipped.
        if (isFinishing() || isDestroyed()) return;

        if (requestCode == TargetDetailLevelReq.ID) {
            TargetLevelDetail targetLevelDetail = (TargetLevelDetail) data;
            adviceTv.setText(targetLevelDetail.getDietaryAdvice() == null ? "" : targetLevelDetail.getDietaryAdvice());
            // The TDEE goes through decimalFormat, for example 2150.46 becomes "2150.5". BMI and
            // basic calories are shown as received.
            tdee.setText(getResources().getString(R.string.tdee_message) + " " + decimalFormat.format(targetLevelDetail.gettDEE()) + getResources().getString(R.string.k_calories));
            bmi.setText("BMI " + targetLevelDetail.getBmi());
            basicCal.setText(getResources().getString(R.string.basic_lose) + " " + targetLevelDetail.getBasicCal() + getResources().getString(R.string.k_calories));
            // With no extended advice, a fixed string resource is shown instead of an empty line.
            adviceAdditionTv.setText(targetLevelDetail.getDietaryAdviceExt() == null ? getAppManager().getString(R.string.login_ready_hint14) : targetLevelDetail.getDietaryAdviceExt());

            List<TargetSubItem> list = targetLevelDetail.getSubItems();
            TargetSubItem targetItem = null;

            // The first item flagged showDefault wins. Without one, the first item is used. An
            // empty list returns after the texts are set, leaving the chart blank and both tags
            // unset.
            for (TargetSubItem item : list) {
                if (item.isShowDefault()) {
                    targetItem = item;
                    break;
                }
            }

            if (targetItem == null) {
                targetItem = list.size() > 0 ? list.get(0) : null;
            }

            if (targetItem == null) return;

            List<PieEntry> pieEntryList = new ArrayList<>(3);

            pieEntryList.add(new PieEntry(targetItem.getCarbAdvicePct(), String.format(Locale.CHINA, "碳水%d%%", targetItem.getCarbAdvicePct())));
            pieEntryList.add(new PieEntry(targetItem.getProteinAdvicePct(), String.format(Locale.CHINA, "蛋白质%d%%", targetItem.getProteinAdvicePct())));
            pieEntryList.add(new PieEntry(targetItem.getFatAdvicePct(), String.format(Locale.CHINA, "脂肪%d%%", targetItem.getFatAdvicePct())));
            // The center text is the calories over the unit, defaulting to 千卡. For example, 1800
            // with an empty unit shows "1800" above 千卡.
            setPieData(pieEntryList, targetLevelDetail.getCaloriesAdvice() + "\n" + (TextUtils.isEmpty(targetLevelDetail.getUnit()) ? "千卡" : targetLevelDetail.getUnit()));
            // Read back by onClick and handed to CalorieInputActivity as the selectable levels.
            chart.setTag(R.id.common_level, list);
            chart.setTag(R.id.common_data, new TargetParams(infoBean, targetLevelDetail.getCaloriesAdvice(), targetItem.getCarbAdvicePct(), targetItem.getFatAdvicePct(), targetItem.getProteinAdvicePct()));
            return;
        }

        // Any other result with code 2012 opens VipMainActivity in a cleared task, so this screen
        // and everything under it are removed.
        if (requestCode == 2012) {
            Intent intent = new Intent(this, VipMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Colors are applied by entry index, so the first three entries get pie_color5, 6 and 7 in
     * that order.
     */
    protected void setPieData(List<PieEntry> pieEntries,String centerText) {
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(1f);
        pieDataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getAppManager(), R.color.pie_color5));
        colors.add(ContextCompat.getColor(getAppManager(), R.color.pie_color6));
        colors.add(ContextCompat.getColor(getAppManager(), R.color.pie_color7));
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        chart.setData(pieData);
        chart.getLegend().setEnabled(true);
        // Clears any slice tapped before the redraw so that no stale selection stays on the new
        // data.
        chart.highlightValues(null);
        chart.invalidate();

        chart.setCenterText(centerText);
    }

}
