/*
 * Previews a diet plan before it is created, then submits it. The caller passes the chosen
 * carbohydrate and protein options and an optional date range through newPreviewIntent. initView
 * fills in the texts and requests body data, and onResume requests VIP status; both answers arrive
 * in onParseSuccess. The body-data answer builds a PrivatePlanDTO and stores it as a tag on the
 * Next button. The VIP answer sets that button's selected state. onClick reads both, then either
 * opens the VIP guide page, shows a warning about VIP expiry, or calls submitPlan. The add-plan
 * answer is routed to finishPlanSetup, and values are shared through the "system_plan_id"
 * preferences file.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.base.bean.PlanBodyData;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlan;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlanDTO;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.AddPrivatePlanReq;
import com.fenbevia.jsq.concrete.base.request.PlanBodyDataReq;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.DottedProgressBar;
import com.fenbevia.jsq.widget.PlanPreviewBezierChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

@InitTitle
public class PlanPreviewActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>, LeavePlanFragment.OnClickLeavePlanListener ,PlanVipTipsFragment.PlanVipTipsOnClickListener{

    private TextView nextTv;
    public static final String TAG_SELECTED_CARB = "CarbohydrateSource";
    public static final String TAG_SELECTED_PROTEIN = "ProteinSource";

    private static final int END_DATE_CODE = 1;
    private static final int START_DATE_CODE = 0;


    /**
     * The option lists are copied into ArrayLists so they can go into the intent as Serializable
     * extras. The dates may be null; getPlanDateRange then fills in defaults.
     */
    public static Intent newPreviewIntent(Context context, List<OptionItem> carbOptionItems, List<OptionItem> proteinOptionItems, LocalDate startDate, LocalDate endDate) {
        Intent intent = new Intent(context, PlanPreviewActivity.class);
        intent.putExtra(TAG_SELECTED_CARB, new ArrayList(carbOptionItems));
        intent.putExtra(TAG_SELECTED_PROTEIN, new ArrayList(proteinOptionItems));
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发送请求获取vip状态
        new VipReq(this).startRequest();
    }

    @Override
    protected void onBackClick(View v) {
        showLeavePlanFragment();
    }

    private void showLeavePlanFragment(){
        //显示dialogFragment弹出框
        LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
        Bundle data = new Bundle();
        data.putString("content",getResources().getString(R.string.tips101));
        data.putString("left",getResources().getString(R.string.common_cancel));
        data.putString("right",getResources().getString(R.string.common_confirm));
        leavePlanFragment.setArguments(data);
        leavePlanFragment.show(getSupportFragmentManager(),null);
    }

    /**
     * Adds a 100 dp wide dotted progress bar, centred in the toolbar, showing step index of total.
     * The first child of R.id.appbar must be a RelativeLayout, or the cast throws.
     */
    protected void addProgressBar(int index, int total) {
        DottedProgressBar progressBar = new DottedProgressBar(this);
        progressBar.setData(index, total);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 100.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar.setLayoutParams(params);
        ViewGroup appBar = findViewById(R.id.appbar);
        RelativeLayout toolbar = (RelativeLayout) appBar.getChildAt(0);
        toolbar.addView(progressBar);
    }

    /**
     * Returns the three weight bounds in a fixed order: small, medium-low, big-low. onParseSuccess
     * picks one by index 0, 1 or 2, so the order must not change. A missing key comes back as an
     * empty string.
     */
    protected ArrayList<String> getWeightBounds() {
        ArrayList<String> list = new ArrayList<>();
        SharedPreferences weightBounds = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        list.add(weightBounds.getString("smallWeight", ""));
        list.add(weightBounds.getString("mediumLowWeight", ""));
        list.add(weightBounds.getString("bigLowWeight", ""));
        return list;
    }

    /**
     * Returns [start, end]. If no start was passed, it is the Monday strictly after today, so a
     * Monday today gives the next week's Monday. If no end was passed, it is the first Sunday on
     * or after the start, which is six days later, giving a seven-day plan.
     */
    protected ArrayList<LocalDate> getPlanDateRange() {
        ArrayList<LocalDate> selectedDateRange = new ArrayList<>();
        LocalDate today = LocalDate.now();
        LocalDate startDate =(LocalDate) getIntent().getSerializableExtra("start");
        if (startDate == null){
            startDate = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        LocalDate endDate =  (LocalDate) getIntent().getSerializableExtra("end");
        if (endDate == null){
            endDate = startDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        }
        selectedDateRange.add(startDate);
        selectedDateRange.add(endDate);
        return selectedDateRange;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_preview_layout);
        nextTv = findViewById(R.id.common_next);
        nextTv.setOnClickListener(this);
        TextView tvTime = findViewById(R.id.tv_time);
        // The same buffer is reused for the range text below. It is emptied first so the day-count
        // text is not carried over.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("你将在");
        stringBuffer.append(countDays(getPlanDateRange().get(0), getPlanDateRange().get(1)));
        stringBuffer.append("天之内");
        tvTime.setText(stringBuffer);

        DateTimeFormatter sdf = DateTimeFormatter.ofPattern("MM-dd");
        TextView rangeDate = findViewById(R.id.common_range);
        stringBuffer.delete(0, stringBuffer.length());
        rangeDate.setText(stringBuffer.append(getPlanDateRange().get(0).format(sdf)).append("至").append(getPlanDateRange().get(1).format(sdf)));

        // The body-data answer arrives in onParseSuccess and is what attaches the plan DTO to the
        // Next button. Until it arrives, onClick returns without doing anything.
        PlanBodyDataReq req = new PlanBodyDataReq(this, this);
        req.startRequest();

        String planName = getSharedPreferences("system_plan_id", MODE_PRIVATE).getString("title", getResources().getString(R.string.plan_hint4));
        TextView textView = findViewById(R.id.tv_plan_name);
        textView.setText(planName);
        addProgressBar(5, 5);
    }

    @Override
    public void onBackPressed() {
        showLeavePlanFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_next) {
            // isNeedVip defaults to true, so a missing flag still sends non-VIP users to the guide
            // page.
            boolean isNeedVip = getSharedPreferences("system_plan_id", MODE_PRIVATE).getBoolean("isNeedVip",true);
            PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) v.getTag(R.id.common_data);
            if(privatePlanDTO == null){
                return;
            }
            // The button's selected state means VIP, as set in onParseSuccess. A non-VIP user is
            // only let through when the stored isNeedVip flag is false; in that case the plan is
            // submitted without the expiry check.
            if(!v.isSelected() && isNeedVip){
                String webUrl = String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.PLAN,privatePlanDTO.getSystemPlanId());
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(webUrl)));
            }else {
                //提醒用户vip过期时间
                VipCfg vipcfg = new VipCfg(this, getAppManager().getUid());
                // Warns when the days left on the VIP are fewer than the plan's span. For example,
                // a VIP ending in 3 days against a plan from day 0 to day 6 (span 6) shows the
                // tips dialog with 3. The dialog's buttons then lead to onVipTipsCancel or
                // onVipTipsBuy.
                if(v.isSelected() && LocalDate.parse(vipcfg.getVipEndDate(),DateTimeFormatter.ofPattern("yyyy-MM-dd")).toEpochDay() - LocalDate.now().toEpochDay() < privatePlanDTO.getEndDate().toEpochDay() - privatePlanDTO.getStartDate().toEpochDay()){
                    int vipendDay = (int) (LocalDate.parse(vipcfg.getVipEndDate(),DateTimeFormatter.ofPattern("yyyy-MM-dd")).toEpochDay() - LocalDate.now().toEpochDay());
                    PlanVipTipsFragment planVipTipsFragment = PlanVipTipsFragment.newFragment(vipendDay);
                    planVipTipsFragment.setPlanVipTipsOnClickListener(this);
                    planVipTipsFragment.show(getSupportFragmentManager(),null);
                    return;
                }
                submitPlan(privatePlanDTO);
            }
        }
    }

    @Override
    public void onClickLeavePlan(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
            }
        },500);
        Intent intent1 = new Intent(this, VipMainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
    }

    @Override
    public void onParseSuccess(Object object, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {
            case VipReq.ID:
                VipCfg vipCfg = new VipCfg(this,getAppManager().getUid());
                // VIP counts only for a value above 0 that is also not 4. This flag drives the
                // branches in onClick.
                boolean isVip = vipCfg.getVip()>0 && vipCfg.getVip() != 4;
                nextTv.setSelected(isVip);
                break;
            case AddPrivatePlanReq.ID:
                // The loader is cast back to read the DTO it was built with, because the plan
                // start date comes from the request rather than from the returned PrivatePlan.
                AddPrivatePlanReq addPrivatePlanReq = (AddPrivatePlanReq) loader;
                PrivatePlan privatePlan = (PrivatePlan)object ;
                finishPlanSetup(privatePlan.getName(),privatePlan.getId(),addPrivatePlanReq.getPrivatePlanDTO().getStartDate(), privatePlan.getWeekPlan(),privatePlan.getProgressMax());
                break;
            case PlanBodyDataReq.ID:
                PlanBodyData bodyData = (PlanBodyData) object;
                try {
                    TextView tv_target_display_degree = findViewById(R.id.common_number);
                    BigDecimal loseWeightTarget;
                    BigDecimal currentWeightDecimal = new BigDecimal(bodyData.getCurrentWeight());
                    double bmi = bodyData.getBmi().doubleValue();
                    String s;
                     // The BMI band picks the weight bound: below 22 uses the small bound, 22 to
                     // 28 inclusive uses the medium-low bound, and above 28 uses the big-low
                     // bound.
                     if (bmi < 22) {
                        s = getWeightBounds().get(0);
                    } else if (bmi <= 28) {
                        s = getWeightBounds().get(1);
                    } else {
                        s = getWeightBounds().get(2);
                    }
                    // The number shown is the bound's integer part doubled; a bound of "5.5"
                    // becomes 5, then 10. The weight at the end of the chart is the current weight
                    // minus the full bound, so 70 minus 5.5 gives "64.5kg".
                    Integer targetBMi = Integer.valueOf(new BigDecimal(s).intValue() * 2);
                    tv_target_display_degree.setText(String.valueOf(targetBMi));
                     loseWeightTarget =currentWeightDecimal.subtract(new BigDecimal(s));
                    PlanPreviewBezierChart bezier_chart = findViewById(R.id.bezier_chart);
                    DateTimeFormatter sdf = DateTimeFormatter.ofPattern("MM-dd");
                    bezier_chart.setData(getPlanDateRange().get(0).format(sdf), getPlanDateRange().get(1).format(sdf), String.format(Locale.CHINA, "%.1f%s", currentWeightDecimal.floatValue(), "kg"), String.format(Locale.CHINA, "%.1f%s", loseWeightTarget.floatValue(), "kg"));
                    // Missing option lists are replaced with empty ones, so the DTO never holds
                    // null lists.
                    List carbOptionItems = (List) PlanPreviewActivity.this.getIntent().getSerializableExtra(PlanPreviewActivity.TAG_SELECTED_CARB);
                    List proteinOptionItems = (List) PlanPreviewActivity.this.getIntent().getSerializableExtra(PlanPreviewActivity.TAG_SELECTED_PROTEIN);
                    if (carbOptionItems == null) {
                        carbOptionItems = new ArrayList();
                    }
                    if (proteinOptionItems == null) {
                        proteinOptionItems = new ArrayList();
                    }
                    String systemPlanId = PlanPreviewActivity.this.getSharedPreferences("system_plan_id", MODE_PRIVATE).getString("system_plan_id","");
                    PrivatePlanDTO privatePlanDTO = new PrivatePlanDTO(carbOptionItems, proteinOptionItems, bodyData.getBmi(), currentWeightDecimal, loseWeightTarget, getPlanDateRange().get(0), getPlanDateRange().get(1),systemPlanId);
                    nextTv.setTag(R.id.common_data, privatePlanDTO);
                } catch (RuntimeException e) {
                    showShortToast(e.getMessage());
                }
                break;
            default:
                break;
        }
    }


    /**
     * The count includes both ends: Monday to the following Sunday is 6 + 1 = 7 days.
     */
    protected int countDays(LocalDate start, LocalDate end) {
        return (int) (end.toEpochDay() - start.toEpochDay()) + 1;
    }

    /**
     * The activity is passed as the parse observer, so the created plan comes back to
     * onParseSuccess under AddPrivatePlanReq.ID and then reaches finishPlanSetup.
     */
    protected void submitPlan(PrivatePlanDTO privatePlanDTO) {
        AddPrivatePlanReq addPrivatePlanReq = new AddPrivatePlanReq(privatePlanDTO, this, this, this);
        addPrivatePlanReq.startRequest();
    }

    protected void finishPlanSetup(String planName, String planId, LocalDate startDate, int weekPlan, int progressMax) {

        // The system plan id comes from the DTO tag, which is still in place because submitting
        // only happens once it exists.
        PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) nextTv.getTag(R.id.common_data);
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 500 ms after VipMainActivity is started. It reads ifTime before
                // clearing the whole "system_plan_id" file. If the order were swapped, the
                // intermittent-fasting tip broadcast would never be sent, and getWeightBounds and
                // the plan title would also lose their values for any later preview.
                SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
                LocalBroadcastManager.getInstance(PlanPreviewActivity.this).sendBroadcast(new Intent("tag_to_record"));
                //显示间歇断食引导栏
                if(sharedPreferences.getInt("ifTime", 0) == 1){
                    LocalBroadcastManager.getInstance(PlanPreviewActivity.this).sendBroadcast(new Intent("tag_show_jejunitas_tip"));
                }
                //删除不需要数据
                sharedPreferences.edit().clear().apply();
            }
        }, 500);
        startActivity(VipMainActivity.newMainIntent(this, LocalDate.now()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("system_plan_id", privatePlanDTO.getSystemPlanId()));
    }

    @Override
    public void onVipTipsCancel() {
        PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) findViewById(R.id.common_next).getTag(R.id.common_data);

        if(privatePlanDTO == null){
            return;
        }
        submitPlan(privatePlanDTO);
    }

    @Override
    public void onVipTipsBuy() {
        PrivatePlanDTO privatePlanDTO = (PrivatePlanDTO) findViewById(R.id.common_next).getTag(R.id.common_data);

        if(privatePlanDTO == null){
            return;
        }
        String webUrl = String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.PLAN,privatePlanDTO.getSystemPlanId());
        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(webUrl)));
    }
}
