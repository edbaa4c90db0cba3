/*
 * Previews a weight-loss plan built from the carbohydrate and protein choices carried in the
 * intent, a date range, and values kept in the "system_plan_id" preferences. initView fills the
 * static text and starts the body-data request, plus the personalized-info request when no title
 * is stored; onResume refreshes VIP status. Results arrive in onParseSuccess, where the body-data
 * result builds a PrivatePlanDTO and stores it as the next button's tag. Every path forward (next
 * button, tv_plan, the leave dialog, the VIP tip dialog) reads that tag and does nothing until it
 * exists. After a private plan is added, openRecordAfterPlan moves to the main screen and later
 * clears the preferences.
 */
package com.fenbevia.jsq.concrete.main.dietary.registrationonly;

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
import com.fenbevia.jsq.concrete.base.request.AddCommonPlanReq;
import com.fenbevia.jsq.concrete.base.request.AddPrivatePlanReq;
import com.fenbevia.jsq.concrete.base.request.PersonalizedPlanInfo;
import com.fenbevia.jsq.concrete.base.request.PlanBodyDataReq;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanVipTipsFragment;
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

@InitTitle()
public class PlanPreviewRegistrationOnlyActivity extends LoadingActivity implements View.OnClickListener,
        OnParseObserver2<Object>, LeavePlanFragment.OnClickLeavePlanListener,
        PlanVipTipsFragment.PlanVipTipsOnClickListener, LeavePlanFragment.OnClickLeftListener {

    private static final int START_DATE_CODE = 0;

    private static final int END_DATE_CODE = 1;

    /**
     * Next button; its R.id.common_data tag carries the PrivatePlanDTO and its selected state
     * reflects VIP status from VipReq.
     */
    private TextView nextTv;

    /**
     * Same string as ProteinSourceRegistrationOnlyActivity.TAG_SELECTED_CARBOHYDRATE, so both
     * activities read and write the same extra key.
     */
    public static final String TAG_SELECTED_CARB = "CarbohydrateSource";

    public static final String TAG_SELECTED_PROTEIN = "ProteinSource";

    /**
     * Copies both lists into ArrayLists so they can travel as Serializable extras; null lists
     * throw here, while null dates are allowed and replaced with defaults by getPlanDateRange.
     */
    public static Intent newPreviewIntent(Context context, List<OptionItem> carbOptionItems,
                                          List<OptionItem> proOptionItems, LocalDate startDate, LocalDate endDate) {
        Intent intent = new Intent(context, PlanPreviewRegistrationOnlyActivity.class);
        ArrayList<OptionItem> carbItems = new ArrayList<>(carbOptionItems);
        ArrayList<OptionItem> proItems = new ArrayList<>(proOptionItems);
        intent.putExtra(TAG_SELECTED_CARB, carbItems);
        intent.putExtra(TAG_SELECTED_PROTEIN, proItems);
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        return intent;
    }

    /**
     * Back navigation never finishes the activity directly; it shows this confirmation, whose two
     * choices come back through onClickLeavePlan and onClickLeft.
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

    @Override
    protected void onBackClick(View v) {
        showLeavePlanFragment();
    }

    /**
     * Returns exactly three thresholds, indexed 0 to 2 by BMI band in onParseSuccess; each must be
     * a decimal string, because it is parsed with BigDecimal there and an unset key yields "".
     */
    protected ArrayList<String> getWeightThresholds() {
        ArrayList<String> weightThresholds = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        weightThresholds.add(sharedPreferences.getString("smallWeight", ""));
        weightThresholds.add(sharedPreferences.getString("mediumLowWeight", ""));
        weightThresholds.add(sharedPreferences.getString("bigLowWeight", ""));
        return weightThresholds;
    }

    /**
     * Each call re-reads the intent and the clock. With no "start" extra, the start is the Monday
     * strictly after today (today Monday gives the following Monday); with no "end", it is the
     * Sunday on or after the start, six days later when the start is a Monday.
     */
    protected ArrayList<LocalDate> getPlanDateRange() {
        ArrayList<LocalDate> dateRange = new ArrayList<>();
        LocalDate today = LocalDate.now();
        LocalDate startDate = (LocalDate) getIntent().getSerializableExtra("start");
        if (startDate == null) startDate = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));

        LocalDate endDate = (LocalDate) getIntent().getSerializableExtra("end");
        if (endDate == null) endDate = startDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));

        dateRange.add(startDate);
        dateRange.add(endDate);
        return dateRange;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_preview_registration_only_layout);

        nextTv = findViewById(R.id.common_next);
        nextTv.setOnClickListener(this);

        findViewById(R.id.tv_plan).setOnClickListener(this);

        TextView sayTv = findViewById(R.id.tv_what_yys_say);
        StringBuilder stringBuilder = new StringBuilder();
        // Holds only the day part for now; onParseSuccess appends the weight part once body data
        // arrives.
        stringBuilder.append("你将在").append(countDays(getPlanDateRange().get(0), getPlanDateRange().get(1))).append("天之内");
        sayTv.setText(stringBuilder);

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd");
        TextView dateTv = findViewById(R.id.tv_time);
        // The builder is reused, so it is emptied before the "MM-dd至MM-dd" range text is built.
        stringBuilder.delete(0, stringBuilder.length());
        dateTv.setText(stringBuilder.append(getPlanDateRange().get(0).format(formatter)).append("至")
                .append(getPlanDateRange().get(1).format(formatter)));

        TextView targetTv = findViewById(R.id.tv_plan_name);
        targetTv.setText(getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getString("title", getResources().getString(R.string.plan_hint4)));

        // Its result is what creates the DTO; until it arrives, every click on the next button
        // returns early.
        new PlanBodyDataReq(this, this).startRequest();
        String title = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getString("title", getResources().getString(R.string.plan_hint4));
        // A title equal to the default resource string means none was stored, so first-day foods
        // are fetched; otherwise the food section is hidden.
        if (title.equals(getResources().getString(R.string.plan_hint4))) {
            new PersonalizedPlanInfo(this).startRequest();
        } else {
            findViewById(R.id.tv_plan_title).setVisibility(View.GONE);
            findViewById(R.id.cv_plan).setVisibility(View.GONE);
        }

        VipCfg vipCfg = new VipCfg(this, this.getAppManager().getUid());
        // The same VIP test (value above zero and not 4) decides the next button's selected state
        // when VipReq returns.
        if (vipCfg.getVip() > 0 && vipCfg.getVip() != 4)//vip
            findViewById(R.id.tv_plan).setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        showLeavePlanFragment();
    }

    /**
     * Selected state comes from VipReq; isNeedVip defaults to true and ifBought to false when
     * unset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
                boolean isNeedVip = sharedPreferences.getBoolean("isNeedVip", true);
                boolean ifBought = sharedPreferences.getBoolean("ifBought", false);
                PrivatePlanDTO dto = (PrivatePlanDTO) v.getTag(R.id.common_data);
                if (dto == null) return;
                // A user without VIP on a plan that needs it is sent to the join page tagged as
                // coming from registration, and nothing is submitted.
                if (!v.isSelected() && isNeedVip) startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                        "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.REGISTER, dto.getSystemPlanId()))));
                else {
                    // The remaining VIP days are compared with the plan span (end minus start, one
                    // less than countDays). VIP ending 10 days from today against a Monday–Sunday
                    // span of 6 submits; ending in 3 days shows the tip with 3 and stops.
                    // vipEndDate must be in yyyy-MM-dd form.
                    if (v.isSelected() && !ifBought) {
                        VipCfg cfg = new VipCfg(this, getAppManager().getUid());
                        //超出会员期限
                        if (v.isSelected() && (LocalDate.parse(cfg.getVipEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).toEpochDay() - LocalDate.now().toEpochDay()) < (dto.getEndDate().toEpochDay() - dto.getStartDate().toEpochDay())) {
                            PlanVipTipsFragment fragment = PlanVipTipsFragment.newFragment((int) (LocalDate.parse(cfg.getVipEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).toEpochDay() - LocalDate.now().toEpochDay()));
                            fragment.setPlanVipTipsOnClickListener(this);
                            fragment.show(getSupportFragmentManager(), null);
                            return;
                        }
                    }
                    submitPlan(dto);
                }
                break;

            case R.id.tv_plan://免费去减脂计划

                // Routes through the next button so both controls share the same VIP and submit
                // checks.
                findViewById(R.id.common_next).performClick();
                break;
        }
    }

    @Override
    public void onClickLeavePlan() {
        // The "continue" choice of the leave dialog runs the same flow as pressing next.
        findViewById(R.id.common_next).performClick();
    }

    @Override
    public void onClickLeft() {
        // The broadcast is posted before VipMainActivity starts and fires 500 ms later, after that
        // start has been requested.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
            }
        }, 500);
        startActivity(new Intent(this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        // Each request reports here by its ID; data and loader must be cast to the type matching
        // that request.
        switch (requestCode) {
            case VipReq.ID:
                // VipCfg is read after VipReq returns, so the button reflects the refreshed status
                // each time the activity resumes.
                boolean isBought = new VipCfg(this, getAppManager().getUid()).getVip() > 0 && new VipCfg(this, getAppManager().getUid()).getVip() != 4;
                findViewById(R.id.common_next).setSelected(isBought);
                break;

            case PlanBodyDataReq.ID:
                PlanBodyData planBodyData = (PlanBodyData) data;
                BigDecimal initWeight = new BigDecimal(planBodyData.getCurrentWeight());
                double initBmi = planBodyData.getBmi().doubleValue();
                String s;
                // BMI bands: below 22 uses index 0, 22 to 28 inclusive uses index 1, above 28 uses
                // index 2; a BMI of 25 picks mediumLowWeight.
                if (initBmi < 22) s = getWeightThresholds().get(0);
                else if (initBmi <= 28) s = getWeightThresholds().get(1);
                else s = getWeightThresholds().get(2);

                StringBuilder weightSB = new StringBuilder();
                // The threshold is truncated to an integer and doubled, so "3.5" shows 6. The
                // contains check keeps the suffix from being appended more than once.
                weightSB.append("内减重").append(new BigDecimal(s).intValue() * 2).append("斤");
                if (!(((TextView) findViewById(R.id.tv_what_yys_say)).getText().toString()).contains(weightSB.toString()))
                    ((TextView) findViewById(R.id.tv_what_yys_say)).append(weightSB.toString());

                // Target weight is the current weight minus the threshold, e.g. 70 - 3.5 = 66.5;
                // the chart spans the same dates as the header.
                BigDecimal targetWeight = initWeight.subtract(new BigDecimal(s));
                PlanPreviewRegistrationOnlyChart planPreviewClientChart = findViewById(R.id.bezier_chart);
                planPreviewClientChart.setData(getPlanDateRange().get(0), getPlanDateRange().get(1),
                        initWeight.floatValue(), targetWeight.floatValue());

                // Missing extras become empty lists, so the DTO is still built.
                List<OptionItem> carbSelectedItems = (List<OptionItem>) getIntent().getSerializableExtra(TAG_SELECTED_CARB);
                if (carbSelectedItems == null) carbSelectedItems = new ArrayList<>();

                List<OptionItem> protSelectedItems = (List<OptionItem>) getIntent().getSerializableExtra(TAG_SELECTED_PROTEIN);
                if (protSelectedItems == null) protSelectedItems = new ArrayList<>();

                PrivatePlanDTO dto;
                // An unset plan id becomes "", which is what the join-guide URLs and the
                // main-screen extra then carry.
                String systemPlanId = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getString("system_plan_id", "");
                dto = new PrivatePlanDTO(carbSelectedItems, protSelectedItems,
                        planBodyData.getBmi(), initWeight, targetWeight, getPlanDateRange().get(0), getPlanDateRange().get(1), systemPlanId);
                // Storing the DTO here is what enables next, tv_plan and both dialog callbacks.
                nextTv.setTag(R.id.common_data, dto);
                break;

            case PersonalizedPlanInfo.ID://个性化配置
                PlanChoice planChoice = (PlanChoice) data;
                // getFirstDayFoods must not return null; an empty list leaves the layout
                // untouched.
                List<PlanMealFood> foodList = planChoice.getFirstDayFoods();
                if (!foodList.isEmpty()) {
                    LinearLayout foodsLayout = findViewById(R.id.ll_foods);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (PlanMealFood food : foodList) {
                        View v = getLayoutInflater().inflate(R.layout.plan_first_day_food_item_layout, null);
                        ImageUtil.getInstance().loadImage(food.getImg(), ((ImageView) v.findViewById(R.id.iv_image)));
                        ((TextView) v.findViewById(R.id.tv_name)).setText(food.getName());
                        stringBuilder.delete(0, stringBuilder.length());
                        // Row text is "<weight>g| <calories><unit>", using the k_calories string
                        // as the unit.
                        stringBuilder.append(food.getWeight()).append("g| ").append(food.getCalories()).append(getResources().getString(R.string.k_calories));
                        ((TextView) v.findViewById(R.id.tv_calories)).setText(stringBuilder);
                        // Each row goes before the layout's current last child, so that child
                        // stays last and the rows keep list order.
                        foodsLayout.addView(v, foodsLayout.getChildCount() - 1);
                    }

                }
                break;

            case AddPrivatePlanReq.ID:
                // The loader is cast back to read the DTO it submitted, because the start date
                // comes from there, not from the response.
                AddPrivatePlanReq addPrivatePlanReq = (AddPrivatePlanReq) loader;
                PrivatePlan privatePlan = (PrivatePlan) data;

                openRecordAfterPlan(privatePlan.getName(), privatePlan.getId(), addPrivatePlanReq.getPrivatePlanDTO().getStartDate(), privatePlan.getWeekPlan(), privatePlan.getProgressMax());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the join page updates the next button's selected
        // state.
        new VipReq(this).startRequest();
    }

    @Override
    public void onVipTipsBuy() {
        // The tip dialog appears only after the DTO exists, but the tag is checked again before it
        // is used.
        PrivatePlanDTO dto = (PrivatePlanDTO) findViewById(R.id.common_next).getTag(R.id.common_data);
        if (dto == null) return;
        // Same join page as the next button, but tagged as coming from the plan flow.
        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.PLAN, dto.getSystemPlanId()))));
    }

    @Override
    public void onVipTipsCancel() {
        PrivatePlanDTO dto = (PrivatePlanDTO) findViewById(R.id.common_next).getTag(R.id.common_data);
        if (dto == null) return;
        // Declining the upgrade still submits the plan, with the shorter VIP period accepted.
        submitPlan(dto);
    }

    /**
     * Inclusive day count: Monday to the following Sunday gives 6 + 1 = 7.
     */
    protected int countDays(LocalDate localDate1, LocalDate localDate2) {
        return (int) (localDate2.toEpochDay() - localDate1.toEpochDay()) + 1;
    }

    protected void submitPlan(PrivatePlanDTO dto) {
        //系统计划
        if (getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getInt("id", -1) != 0)
            new AddCommonPlanReq(dto, this, this, this).startRequest();
            //定制计划
        else new AddPrivatePlanReq(dto, this, this, this).startRequest();
    }

    /**
     * Reads the DTO before scheduling, so the tag set in onParseSuccess must still be present.
     */
    protected void openRecordAfterPlan(String planName, String planId, LocalDate startTime, int weekPlan, int progressMax) {
        final PrivatePlanDTO dto = (PrivatePlanDTO) nextTv.getTag(R.id.common_data);
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = PlanPreviewRegistrationOnlyActivity.this.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
                LocalBroadcastManager.getInstance(PlanPreviewRegistrationOnlyActivity.this).sendBroadcast(new Intent("tag_to_record"));
                // ifTime is read before clear() runs in the same block, so the tip broadcast still
                // sees the stored value.
                if (sharedPreferences.getInt("ifTime", 0) == 1)
                    LocalBroadcastManager.getInstance(PlanPreviewRegistrationOnlyActivity.this).sendBroadcast(new Intent("tag_show_jejunitas_tip"));
                // Wipes every key in "system_plan_id", including the title, thresholds and dates
                // this screen read.
                sharedPreferences.edit().clear().apply();
            }
        }, 500);
        // FLAG_ACTIVITY_CLEAR_TOP together with today's date and the plan id makes the main screen
        // the visible destination.
        startActivity(VipMainActivity.newMainIntent(this, LocalDate.now()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("system_plan_id", dto.getSystemPlanId()));
    }
}
