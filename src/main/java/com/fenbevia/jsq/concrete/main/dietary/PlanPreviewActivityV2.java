/*
 * Shows a preview of a diet plan before it is saved: its dates, a weight-loss figure and chart
 * and, for stored id 0, the first day's foods. initView fills the date texts from the intent
 * extras, or from next-Monday/Sunday defaults, and starts the body-data request. onParseSuccess
 * then builds a PrivatePlanDTO from that response, the "system_plan_id" preferences and the
 * intent's carb and protein picks, and keeps it as a tag on the next button. onResume's VIP
 * request sets that button's selected state, and onClick reads both the tag and the selected state
 * to choose between the VIP guide page, a tips dialog or saving the plan. After a successful save,
 * onPlanSaved sends broadcasts, clears those preferences and returns to VipMainActivity.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.base.bean.PlanBodyData;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlan;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlanDTO;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.AddPrivatePlanReq;
import com.fenbevia.jsq.concrete.base.request.PersonalizedPlanInfo;
import com.fenbevia.jsq.concrete.base.request.PlanBodyDataReq;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.PlanPreviewRegistrationOnlyChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

@InitTitle
public class PlanPreviewActivityV2 extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>,
    LeavePlanFragment.OnClickLeavePlanListener, LeavePlanFragment.OnClickLeftListener,
    PlanVipTipsFragment.PlanVipTipsOnClickListener {

    /**
     * Extra keys for the carb and protein picks, read back in onParseSuccess when the DTO is
     * built.
     */
    public static final String TAG_SELECTED_CARB = "CarbohydrateSource";
    public static final String TAG_SELECTED_PROTEIN = "ProteinSource";
    private static final int START_DATE_CODE = 0;
    private static final int END_DATE_CODE = 1;
    /**
     * Next button; its R.id.common_data tag holds the built PrivatePlanDTO and its selected state
     * holds the VIP flag from VipReq, and both drive onClick.
     */
    private TextView nextTv;

    /**
     * The lists are copied into ArrayLists so they go in as Serializable extras; the dates use the
     * "start" and "end" keys that getPlanDateRange reads.
     */
    public static Intent newPreviewIntent(Context context, List<OptionItem> selectedCarb, List<OptionItem> selectedProtein
            , LocalDate startDate, LocalDate endDate) {
        Intent intent = new Intent(context, PlanPreviewActivityV2.class);
        intent.putExtra(TAG_SELECTED_CARB, new ArrayList<>(selectedCarb));
        intent.putExtra(TAG_SELECTED_PROTEIN, new ArrayList<>(selectedProtein));
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        return intent;
    }

    @Override
    protected void onBackClick(View view) {
        showLeavePlanFragment();
    }

    /**
     * Both the toolbar back icon and the system back key land here, so leaving always goes through
     * LeavePlanFragment, whose choices come back through onClickLeavePlan and onClickLeft.
     */
    private void showLeavePlanFragment() {
        LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips211));
        bundle.putString("left", getResources().getString(R.string.tips212));
        bundle.putString("right", getResources().getString(R.string.tips213));
        leavePlanFragment.setArguments(bundle);
        leavePlanFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Index 0, 1 and 2 hold the small, medium and big differences, and onParseSuccess picks one by
     * BMI band.
     */
    protected ArrayList<String> getWeightDiffs(){
        ArrayList<String> differenceWeight=new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("system_plan_id",MODE_PRIVATE);
        differenceWeight.add(sp.getString("smallWeight",""));
        differenceWeight.add(sp.getString("mediumLowWeight",""));
        differenceWeight.add(sp.getString("bigLowWeight",""));
        return differenceWeight;
    }

    /**
     * Index 0 is the start date and index 1 the end date. Without extras, start is the Monday
     * strictly after today, so on a Monday it is seven days away, and end is the first Sunday on
     * or after start, six days later. The intent is read again on every call.
     */
    protected ArrayList<LocalDate> getPlanDateRange(){
        ArrayList<LocalDate> planDateRange=new ArrayList<>();
        LocalDate today = LocalDate.now();
        LocalDate theDayAfterTomorrowOrNextMonday = (LocalDate) getIntent().getSerializableExtra("start");
        if (theDayAfterTomorrowOrNextMonday == null) {
            theDayAfterTomorrowOrNextMonday = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        LocalDate theDayAfterAWeekOrNextSunday = (LocalDate) getIntent().getSerializableExtra("end");
        if (theDayAfterAWeekOrNextSunday == null) {
            theDayAfterAWeekOrNextSunday = theDayAfterTomorrowOrNextMonday.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        }
        planDateRange.add(0,theDayAfterTomorrowOrNextMonday);
        planDateRange.add(1,theDayAfterAWeekOrNextSunday);
        return planDateRange;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_preview_layout_v2);
        DateTimeFormatter monthDay = DateTimeFormatter.ofPattern("MM-dd");
        nextTv = (TextView) findViewById(R.id.common_next);
        nextTv.setOnClickListener(this);
        findViewById(R.id.tv_plan).setOnClickListener(this);
        VipCfg vipCfg = new VipCfg(this, getAppManager().getUid());
        // tv_plan is hidden when the stored VIP value is above 0 and not 4, the same test VipReq
        // uses to select the next button.
        if (vipCfg.getVip() > 0 && vipCfg.getVip() != 4) {
            findViewById(R.id.tv_plan).setVisibility(View.GONE);
        }
        SharedPreferences sp = getSharedPreferences("system_plan_id", MODE_PRIVATE);
        int index = sp.getInt("id", -1);
        // Id 0 shows the first set of views and requests the first-day foods; any other value,
        // including a missing key (-1), shows the "_2" set instead.
        if (index == 0) {
            findViewById(R.id.tv_plan_name_2).setVisibility(View.GONE);
            findViewById(R.id.tv_time_2).setVisibility(View.GONE);
            new PersonalizedPlanInfo(this).startRequest();
            TextView tvYysSay = (TextView) findViewById(R.id.tv_what_yys_say);
            StringBuilder sbYysSay = new StringBuilder();
            // The day count is inclusive, and onParseSuccess later appends the weight-loss text to
            // this same view.
            sbYysSay.append("你将在").append(countDays(getPlanDateRange().get(0), getPlanDateRange().get(1))).append("天之内");
            tvYysSay.setText(sbYysSay);
            TextView tvTime = (TextView) findViewById(R.id.tv_time);
            // The builder is emptied and reused for the "MM-dd至MM-dd" date range.
            sbYysSay.delete(0, sbYysSay.length());
            tvTime.setText(sbYysSay.append(getPlanDateRange().get(0).format(monthDay))
                    .append("至")
                    .append(getPlanDateRange().get(1).format(monthDay)));
            TextView tvPlanName = (TextView) findViewById(R.id.tv_plan_name);
            tvPlanName.setText(getSharedPreferences("system_plan_id", MODE_PRIVATE)
                    .getString("title", getResources().getString(R.string.plan_hint4)));
        } else {
            findViewById(R.id.tv_plan_title).setVisibility(View.GONE);
            findViewById(R.id.cv_plan).setVisibility(View.GONE);
            findViewById(R.id.tv_plan_name).setVisibility(View.GONE);
            findViewById(R.id.tv_time).setVisibility(View.GONE);
            TextView tvYysSay = (TextView) findViewById(R.id.tv_what_yys_say);
            StringBuilder sbYysSay = new StringBuilder();
            sbYysSay.append("你将在").append(countDays(getPlanDateRange().get(0), getPlanDateRange().get(1))).append("天之内");
            tvYysSay.setText(sbYysSay);
            TextView tvTime = (TextView) findViewById(R.id.tv_time_2);
            sbYysSay.delete(0, sbYysSay.length());
            tvTime.setText(sbYysSay.append(getPlanDateRange().get(0).format(monthDay))
                    .append("至")
                    .append(getPlanDateRange().get(1).format(monthDay)));
            TextView tvPlanName = (TextView) findViewById(R.id.tv_plan_name_2);
            tvPlanName.setText(getSharedPreferences("system_plan_id", MODE_PRIVATE)
                    .getString("title", getResources().getString(R.string.plan_hint4)));
        }
        // The DTO is built only when this response arrives; until then the next button has no tag
        // and its clicks return early.
        new PlanBodyDataReq(this, this).startRequest();
    }

    @Override
    public void onBackPressed() {
        showLeavePlanFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
                // When the keys are missing, a VIP is taken as needed and the plan as not bought.
                boolean isNeedVip = sharedPreferences.getBoolean("isNeedVip", true);
                boolean ifBought = sharedPreferences.getBoolean("ifBought", false);

                PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) v.getTag(R.id.common_data);
                if (privatePlanDTO == null) {
                    return;
                }
                // Not selected means VipReq did not report a VIP, so a plan that needs VIP opens
                // the join guide page with the plan id instead of saving.
                if (!v.isSelected() && isNeedVip) {
                    startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.PLAN, privatePlanDTO.getSystemPlanId()))));

                } else {
                    if (v.isSelected() && !ifBought) {
                        VipCfg vipCfg = new VipCfg(this, getAppManager().getUid());
                        // Compares remaining VIP days (end date minus today) with the plan span
                        // (end minus start, without the +1 of countDays). For example, VIP ending
                        // in 5 days against a Monday–Sunday plan (span 6) gives 5 < 6, so the tips
                        // dialog opens with 5.
                        if (v.isSelected() && LocalDate.parse(vipCfg.getVipEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).toEpochDay() - LocalDate.now().toEpochDay() < privatePlanDTO.getEndDate().toEpochDay() - privatePlanDTO.getStartDate().toEpochDay()) {
                            //会员剩余天数不足计划天数时提示
                            PlanVipTipsFragment cancelPlanVipTipsFragment = PlanVipTipsFragment.newFragment((int) (LocalDate.parse(vipCfg.getVipEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).toEpochDay() - LocalDate.now().toEpochDay()));
                            cancelPlanVipTipsFragment.setPlanVipTipsOnClickListener(this);
                            cancelPlanVipTipsFragment.show(getSupportFragmentManager(), null);
                        } else {
                            addPrivatePlan(privatePlanDTO);
                        }
                    } else {
                        // Every other case saves at once.
                        addPrivatePlan(privatePlanDTO);
                    }
                }
                break;
            case R.id.tv_plan:
                // tv_plan just repeats the next button's click logic.
                findViewById(R.id.common_next).performClick();
                break;
        }
    }

    /**
     * Inclusive count: a Monday-to-Sunday range gives 6 + 1 = 7 days.
     */
    protected int countDays(LocalDate startDate, LocalDate endDate) {
        return (int) (endDate.toEpochDay() - startDate.toEpochDay()) + 1;
    }

    @Override
    public void onClickLeavePlan() {
        // Choosing to keep the plan runs the same checks as tapping next.
        findViewById(R.id.common_next).performClick();
    }

    @Override
    public void onClickLeft() {
        // The broadcast is posted 500 ms later, so it is sent only after this method has started
        // VipMainActivity with CLEAR_TOP.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
            }

        }, 500);
        Intent intent1 = new Intent(this, VipMainActivity.class);
        startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default back icon with a close icon; the click still goes to onBackClick.
        setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
    }

    @Override
    public void onParseSuccess(Object data, int id, MultiLoader<?> loader) {
        // Results are routed by request id; each request passes this activity as its observer.
        switch (id) {
            case PlanBodyDataReq.ID: {
                PlanBodyData planBodyData = (PlanBodyData) data;
                BigDecimal currentWeight = new BigDecimal(planBodyData.getCurrentWeight());
                double value = planBodyData.getBmi().doubleValue();
                String differenceWeightStr = "";
                // BMI below 22 takes the small difference, 22 to 28 inclusive the medium one, and
                // above 28 the big one; for example, a BMI of 25 uses index 1.
                if (value < 22){
                    differenceWeightStr = getWeightDiffs().get(0);
                }else if (value <= 28){
                    differenceWeightStr = getWeightDiffs().get(1);
                }else {
                    differenceWeightStr = getWeightDiffs().get(2);
                }
                StringBuilder stringBuilder = new StringBuilder();
                // The difference is cut to an int and then doubled, so "3.6" gives 3 * 2 = 6.
                stringBuilder.append("减重").append(new BigDecimal(differenceWeightStr).intValue()*2).append("斤");
                // The contains check stops the same text from being appended twice if body data is
                // parsed again.
                if (!((TextView) findViewById(R.id.tv_what_yys_say)).getText().toString().contains(stringBuilder.toString())){
                    ((TextView) findViewById(R.id.tv_what_yys_say)).append(stringBuilder.toString());
                }
                // Target weight is current minus the difference, for example 70 − 3.6 = 66.4, and
                // the chart draws from one to the other.
                BigDecimal theWeightOffset = currentWeight.subtract(new BigDecimal(differenceWeightStr));
                PlanPreviewRegistrationOnlyChart bezierChart = (PlanPreviewRegistrationOnlyChart) findViewById(R.id.bezier_chart);
                //开始日期，结束日期，初始体重，目标体重
                bezierChart.setData(getPlanDateRange().get(0), getPlanDateRange().get(1), currentWeight.floatValue(), theWeightOffset.floatValue());

                // Missing extras become empty lists, so the DTO never gets null source lists.
                List<OptionItem> selectedCarb = (List<OptionItem>) getIntent().getSerializableExtra(TAG_SELECTED_CARB);
                if (selectedCarb == null) {

                    selectedCarb = new ArrayList<>();

                }
                List<OptionItem> selectedProtein = (List<OptionItem>) getIntent().getSerializableExtra(TAG_SELECTED_PROTEIN);
                if (selectedProtein == null) {

                    selectedProtein = new ArrayList<>();

                }
                String systemPlanId = getSharedPreferences("system_plan_id", MODE_PRIVATE).getString("system_plan_id", "");
                PrivatePlanDTO privatePlanDTO = new PrivatePlanDTO(selectedCarb, selectedProtein, planBodyData.getBmi(), currentWeight, theWeightOffset, getPlanDateRange().get(0), getPlanDateRange().get(1), systemPlanId);
                // This tag is read by onClick, onVipTipsBuy, onVipTipsCancel and onPlanSaved.
                nextTv.setTag(R.id.common_data, privatePlanDTO);
            }
            break;
            case AddPrivatePlanReq.ID: {
                AddPrivatePlanReq addPrivatePlanReq = (AddPrivatePlanReq) loader;
                PrivatePlan privatePlan = (PrivatePlan) data;
                // The start date comes from the DTO held by the save request, not from the
                // response.
                onPlanSaved(privatePlan.getName(), privatePlan.getId(), addPrivatePlanReq.getPrivatePlanDTO().getStartDate(), privatePlan.getWeekPlan(), privatePlan.getProgressMax());
            }
            break;
            case VipReq.ID: {
                VipCfg vipCfg = new VipCfg(this, getAppManager().getUid());
                // Refreshed on every resume, so returning from the VIP guide page updates whether
                // next skips the purchase path.
                boolean isVip = (vipCfg.getVip() > 0 && vipCfg.getVip() != 4) ? true : false;
                nextTv.setSelected(isVip);
            }
            break;
            case PersonalizedPlanInfo.ID:
                List<PlanMealFood> firstDayFoods = ((PlanChoice) data).getFirstDayFoods();
                // Each food row is inserted before the last child of ll_foods, so that trailing
                // child stays at the end while the foods keep their order.
                if (!firstDayFoods.isEmpty()) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_foods);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (PlanMealFood planMealFood : firstDayFoods) {
                        View view = getLayoutInflater().inflate(R.layout.plan_first_day_food_item_layout, null);
                        ImageUtil.getInstance().loadImage(planMealFood.getImg(), (ImageView) view.findViewById(R.id.iv_image));
                        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                        tvName.setText(planMealFood.getName());
                        TextView tvCalories = (TextView) view.findViewById(R.id.tv_calories);
                        stringBuilder.delete(0, stringBuilder.length());
                        // Builds "<weight>g| <calories>" followed by the calories unit string,
                        // reusing one builder that is cleared for each row.
                        tvCalories.setText(stringBuilder.append(planMealFood.getWeight() + "g" + "| ").append(planMealFood.getCalories()).append(getResources().getString(R.string.k_calories)));
                        linearLayout.addView(view, linearLayout.getChildCount() - 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // VipReq runs on each resume; its result sets the next button's selected state in
        // onParseSuccess.
        super.onResume();
        VipReq vipReq = new VipReq(this);
        vipReq.startRequest();
    }

    @Override
    public void onVipTipsBuy() {
        Object tag = findViewById(R.id.common_next).getTag(R.id.common_data);
        if (tag == null) {
            return;
        }
        PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) tag;
        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.PLAN, privatePlanDTO.getSystemPlanId()))));

    }

    @Override
    public void onVipTipsCancel() {
        Object tag = findViewById(R.id.common_next).getTag(R.id.common_data);
        if (tag == null) {
            return;
        }
        PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) tag;
        addPrivatePlan(privatePlanDTO);
    }

    /**
     * The response comes back to onParseSuccess under AddPrivatePlanReq.ID and leads to
     * onPlanSaved.
     */
    protected void addPrivatePlan(PrivatePlanDTO privatePlanDTO) {
        AddPrivatePlanReq addPrivatePlanReq = new AddPrivatePlanReq(privatePlanDTO, this, this, this);
        addPrivatePlanReq.startRequest();
    }

    //计划保存成功后发送广播并回到主页
    protected void onPlanSaved(String planName, String planId, LocalDate startDate, int weekPlan, int progressMax) {
        // The tag is read now, before the delayed task clears the preferences, so the plan id is
        // passed on to the main screen.
        PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO)nextTv.getTag(R.id.common_data);
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
                LocalBroadcastManager.getInstance(PlanPreviewActivityV2.this).sendBroadcast(new Intent("tag_to_record"));
                // ifTime is read before the clear below, which wipes the whole "system_plan_id"
                // file, including plan id, title, weight differences and flags.
                if(sharedPreferences.getInt("ifTime",0) == 1){
                    LocalBroadcastManager.getInstance(PlanPreviewActivityV2.this).sendBroadcast(new Intent("tag_show_jejunitas_tip"));
                }
                //清空保存的计划数据
                sharedPreferences.edit().clear().apply();
            }

        }, 500);
        // CLEAR_TOP returns to VipMainActivity opened on today, and the delayed broadcasts follow
        // 500 ms later.
        startActivity(VipMainActivity.newMainIntent(this, LocalDate.now()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("system_plan_id",privatePlanDTO.getSystemPlanId()));
    }


}
