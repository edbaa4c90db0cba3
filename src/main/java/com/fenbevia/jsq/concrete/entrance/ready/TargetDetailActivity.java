/*
 * Shows a weight-goal summary and a carbohydrate, protein and fat pie chart, then submits the
 * chosen plan. initView reads the BasicInfoBean that newDetailIntent stores under "bundle", sets
 * labels for the target value, prepares the chart and sends TargetDetailLevelReq. onParseSuccess
 * fills the texts and draws one sub-item through setPieData. The chart's view tags hold the shared
 * state: common_level keeps the sub-item list for the custom screen, and common_data keeps the
 * TargetParams that the next button submits. A custom result replaces the chart and common_data,
 * and a BasicInfoReq2 success opens VipMainActivity in a cleared task.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;
import com.fenbevia.jsq.concrete.base.request.BasicInfoReq2;
import com.fenbevia.jsq.concrete.base.request.TargetDetailLevelReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.calorie.CalorieInputActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
@InitTitle(
        getTitleBgColor = R.color.transparent,
        showBottomLine = false,
        getBackIcon = R.drawable.icon_back_white
)

public class TargetDetailActivity extends LoadingActivity implements View.OnClickListener,OnParseObserver2<Object> {
    /**
     * Request code for CalorieInputActivity. onActivityResult matches it before it reads the
     * custom percentages.
     */
    public static final int REQUEST_CODE_CUSTOM=125;
    private PieChart chart;
    /**
     * Set in initView. Once initView gets past its check, the bean, its info bean and its basic
     * bean are all non-null.
     */
    private BasicInfoBean infoBean;
    private TextView bmi,tdee,basicCal,adviceAdditionTv;

    private TextView adviceTv;
    /**
     * Read from the private "sport_level" preferences under "level". It is 0 when nothing was
     * stored.
     */
    private int sportLevel;
    /**
     * Formats TDEE with one decimal, so 1850.26 becomes "1850.3". Because of "#", values below 1
     * lose the leading zero: 0.5 becomes ".5".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("#.0");

    /**
     * The bean travels as a Serializable extra under "bundle", which is the key initView reads
     * back.
     */
    public static Intent newDetailIntent(Context context, BasicInfoBean bean) {
        Intent intent = new Intent(context, TargetDetailActivity.class);
        intent.putExtra("bundle", bean);
        return intent;
    }

    /**
     * The no-data text is empty, so the chart stays blank until a response arrives. The hole
     * radius of 58 and the translucent ring of 61 draw a thin pale band around the centre. Entry
     * labels are off, so slice names appear only in the right-hand vertical legend.
     */
    protected void setupPieChart(PieChart chart) {
        chart.setNoDataText("");
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(ContextCompat.getColor(chart.getContext(), R.color.blue16));
        chart.setCenterTextSize(17);
        chart.setCenterTextColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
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
        l.setTextColor(ContextCompat.getColor(getAppManager(),R.color.colorWhite));
        chart.setDrawEntryLabels(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        infoBean = (BasicInfoBean) getIntent().getSerializableExtra("bundle");
        // Every later line dereferences these nested beans. finish() alone does not stop this
        // method, so the return is needed.
        if(infoBean == null || infoBean.getInfoBean() == null || infoBean.getInfoBean().getBasicBean() == null){
            showShortToast("缺少参数");
            finish();
            return;
        }
        sportLevel= getSharedPreferences("sport_level",Context.MODE_PRIVATE ).getInt("level",0);
        // The layout is inflated only after validation, so the failure path never builds views.
        setContentView(R.layout.target_detail_layout);
        adviceAdditionTv=findViewById(R.id.suggest_addition);
        tdee=findViewById(R.id.tdee);
        bmi=findViewById(R.id.bmi);
        basicCal=findViewById(R.id.lose_weight);
        TextView title=findViewById(R.id.target_title_id);
        // Targets 1 and 3 set a heading and hide the extra advice. Target 2 hides the weight
        // header and keeps the extra advice. Any other value keeps the layout defaults.
        switch (infoBean.getInfoBean().getTarget()){
            case 1:
                title.setText(R.string.login_ready_hint22);
                setTitleText(getString(R.string.login_ready_hint9));
                adviceAdditionTv.setVisibility(View.GONE);
                break;
            case 2:
                setTitleText(getString(R.string.login_ready_hint10));
                findViewById(R.id.weight_header_view).setVisibility(View.GONE);
                break;
            case 3:
                title.setText(R.string.login_ready_hint23);
                setTitleText(getString(R.string.login_ready_hint11));
                adviceAdditionTv.setVisibility(View.GONE);
                break;
            default:break;
        }
        findViewById(R.id.custom_target).setOnClickListener(this);
        findViewById(R.id.common_next).setOnClickListener(this);
        TextView initWeight=findViewById(R.id.init_weight);
        TextView targetWeightTv=findViewById(R.id.target_weight);
        initWeight.setText(String.format("初始体重 %skg",infoBean.getInfoBean().getBasicBean().getCurrentWeight()));
        targetWeightTv.setText(String.format("目标体重 %skg",infoBean.getExpectWeight()));
        chart = (PieChart) findViewById(R.id.pie_view);
       setupPieChart(chart);
        adviceTv=(TextView) findViewById(R.id.common_suggest);
        // The activity is the observer, so the result comes back to onParseSuccess with
        // TargetDetailLevelReq.ID.
        new TargetDetailLevelReq(infoBean, this,this).startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing, so the chart and common_data
        // keep the server plan.
        if(Activity.RESULT_OK!=resultCode){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_CUSTOM:
                if(data==null){
                    return;
                }
                CompositionPercent percent= (CompositionPercent) data.getSerializableExtra("percent");
                // Defaults to 0 when the extra is missing, which makes the centre text "0\n千卡".
                int caloric=data.getIntExtra("caloric",0);
                if(percent==null){
                    return;
                }
                // Entries go in the order carbs, protein, fat, the same as the three colours in
                // setPieData.
                List<PieEntry> entries= new ArrayList<>(3);
                entries.add(new PieEntry(percent.getCarbohydratesPercent(), String.format(Locale.CHINA, "碳水%d%%", percent.getCarbohydratesPercent())));
                entries.add(new PieEntry(percent.getProteinPercent(),String.format(Locale.CHINA,"蛋白质%d%%",percent.getProteinPercent())));
                entries.add(new PieEntry(percent.getFatPercent(), String.format(Locale.CHINA,"脂肪%d%%",percent.getFatPercent())));
                setPieData(entries,caloric+"\n千卡");
                // Only common_data is replaced, so "next" submits the custom plan. common_level
                // keeps the server list for a later visit to the custom screen.
                chart.setTag(R.id.common_data,new TargetParams(infoBean,caloric,percent.getCarbohydratesPercent(),
                        percent.getFatPercent(),percent.getProteinPercent()));
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tag is null until the level request succeeds, and it is passed on unchanged.
            case R.id.custom_target:List<TargetSubItem> customList= (List<TargetSubItem>) chart.getTag(R.id.common_level);
                startActivityForResult( CalorieInputActivity.newInputIntent(this, customList),REQUEST_CODE_CUSTOM);
                break;
            case R.id.common_next:
                // common_data is empty until a level response or a custom result arrives. Until
                // then the tap does nothing.
                TargetParams targetParams= (TargetParams) chart.getTag(R.id.common_data);
                if(targetParams==null){
                    return;
                }
                // Its success comes back to onParseSuccess with BasicInfoReq2.ID.
                BasicInfoReq2 basicInfoReq2=new BasicInfoReq2(targetParams,this,this,this);
                basicInfoReq2.startRequest();
                break;
            default:
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarSupported()) {
            applyStatusBarColor(ContextCompat.getColor(this, R.color.blue16));
        }
    }
    @Override
    public void onParseSuccess(Object object,  int requestCode, MultiLoader<?> multiLoader) {
        // A response can arrive after the screen has closed. Touching views then would act on a
        // dead activity, so it is dropped.
        if(isFinishing()||isDestroyed()){return;}
        if (requestCode==TargetDetailLevelReq.ID){
            TargetLevelDetail level= (TargetLevelDetail) object;
            adviceTv.setText(level.getDietaryAdvice()==null?"":level.getDietaryAdvice());
                tdee.setText(String.format("%s %s%s", getResources().getString(R.string.tdee_message), decimalFormat.format(level.gettDEE()), getResources().getString(R.string.k_calories)));
                bmi.setText(String.format("BMI %s", level.getBmi()));
                basicCal.setText(String.format(Locale.CHINA, "%s %d%s", getResources().getString(R.string.basic_lose), level.getBasicCal(), getResources().getString(R.string.k_calories)));
                // When no extra advice comes back, a fixed resource string is shown instead.
                adviceAdditionTv.setText(level.getDietaryAdviceExt()==null? getAppManager().getString(R.string.login_ready_hint14):level.getDietaryAdviceExt());
            List<TargetSubItem> subItems=level.getSubItems();
            TargetSubItem selectedItem = null;
            // The first item flagged showDefault is used. Without one, the first item is used.
            for (TargetSubItem subItem:subItems){
                if (subItem.isShowDefault()) {
                    selectedItem = subItem;
                    break;
                }
            }
            if(selectedItem==null){
                selectedItem=subItems.size() >0?subItems.get(0):null;
            }
            // For an empty list, the chart and both tags stay unset, so "next" keeps doing
            // nothing.
            if(selectedItem==null){return;}
            List<PieEntry> entries=new ArrayList<>(3);
            entries.add(new PieEntry(selectedItem.getCarbAdvicePct() ,String.format(Locale.CHINA, "碳水%d%%",selectedItem.getCarbAdvicePct() )));
            entries.add(new PieEntry(selectedItem.getProteinAdvicePct(), String.format(Locale.CHINA,"蛋白质%d%%",selectedItem.getProteinAdvicePct())));
            entries.add(new PieEntry(selectedItem.getFatAdvicePct(), String.format(Locale.CHINA,"脂肪%d%%",selectedItem.getFatAdvicePct())));
            // For example, 1500 calories with an empty unit gives the centre text "1500\n千卡".
            setPieData(entries,level.getCaloriesAdvice()+"\n"+ (TextUtils.isEmpty( level.getUnit())?"千卡":level.getUnit()));
            chart.setTag(R.id.common_level,subItems);
            // This tag holds the plan that "next" submits: calories and percentages from the
            // selected item, plus the original bean.
            chart.setTag(R.id.common_data,new TargetParams(infoBean,level.getCaloriesAdvice(),selectedItem.getCarbAdvicePct(),selectedItem.getFatAdvicePct(),selectedItem.getProteinAdvicePct()));
        }else if(requestCode==BasicInfoReq2.ID){
            Intent intent=new Intent(this, VipMainActivity.class);
            // Clearing the task removes this screen and everything beneath it, so Back cannot
            // return here after submitting.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    /**
     * 设置饼状图数据
     *
     */
    protected void setPieData(List<PieEntry> entries,String text) {
        // The data set has an empty label. Values are hidden, so the percent formatter set below
        // has no visible effect. Slice labels appear only through the legend. The three colours
        // are assigned to the entries by index.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getAppManager(),R.color.pie_color5));
        colors.add(ContextCompat.getColor(getAppManager(),R.color.pie_color6));
        colors.add(ContextCompat.getColor(getAppManager(),R.color.pie_color7));

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        chart.getLegend().setEnabled(true);
       // Clears any earlier tap highlight, which could point at a slice of the replaced data.
       // invalidate then redraws with the new entries.
       chart.highlightValues(null);
        chart.invalidate();
        chart.setCenterText(text);
    }
}
