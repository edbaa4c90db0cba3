/*
 * Shows the nutrition target detail screen for a BasicInfoBean passed in the intent, filling the
 * weight, weekly target, energy gap, energy budget and macro split views. initView checks the
 * bean, fills views from it, then starts a user request and either GetTargetDetilReq or
 * TargetDetailLevelReq; every reply returns through onParseSuccess, keyed by request ID. A level
 * reply picks a default sub-item, stores its percentages and calorie advice in infoBean and saves
 * them with BasicInfoReq2, whose success fetches the saved detail and the user again. The
 * customize button opens TargetSettingActivity for a result, and a returned bean replaces infoBean
 * and is saved the same way.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.request.BasicInfoReq2;
import com.fenbevia.jsq.concrete.base.request.GetTargetDetilReq;
import com.fenbevia.jsq.concrete.base.request.PersonalizedPlanInfo;
import com.fenbevia.jsq.concrete.base.request.TargetDetailLevelReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.widget.DoubleSlideSeekBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * 饮食营养素方案选择页面
 */
@InitTitle(getTitle = R.string.mine_tab_hint108, getRightText = R.string.tips112,getRightTitleColor =  R.color.color_FAAD00)
public class ModTargetDetailActivityV2 extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * Links the customize button's startActivityForResult call to the matching branch in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CUSTOM = 125;
    /**
     * One decimal digit is always shown and a leading zero is not forced: 70 formats as "70.0" and
     * 0.5 as ".5".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.0");
    /**
     * Starts as the intent's "bundle" extra, is replaced by a bean returned from the customize
     * screen, and is updated by server replies before being sent again in save requests.
     */
    private BasicInfoBean infoBean;
    private TextView targetTv, bmiTv, sportFactorTv, basalMetabolismTv,
            dailyConsumeTv, startWeightTv, endWeightTv, weeklyTargetTv,
            nutriPlanTv, qHGapTv, qHBudgetTv, percentTv0, percentTv1, percentTv2;
    private DoubleSlideSeekBar doubleSlideSeekBar;
    /**
     * Plan target type (1, 2 or 3); the value 2 hides the daily energy gap and budget rows. It is
     * copied from infoBean in initView and overwritten by a customize result or a
     * GetTargetDetilReq reply.
     */
    private int planType;
    /**
     * @param sportLevelActivity 非空时按运动等级请求目标详情，否则请求已保存的目标详情
     */
    public static Intent newDetailIntent(Context context, BasicInfoBean basicInfoBean, String sportLevelActivity) {
        // The bean goes under "bundle", the key initView reads; without it, or without its inner
        // bean and basic bean, the screen shows a toast and closes.
        Intent intent = new Intent(context, ModTargetDetailActivityV2.class);
        intent.putExtra("sportLevelActivity", sportLevelActivity);
        return intent.putExtra("bundle", basicInfoBean);
    }

    /**
     * The seek bar range comes from the carbohydrate and protein percentages, and the three labels
     * show carbohydrate, protein and fat in that order. One builder is emptied before each value,
     * so 50/20/30 gives "50%", "20%" and "30%".
     */
    private void setPercentTv(CompositionPercent percent) {
        doubleSlideSeekBar.setRange(percent.getCarbohydratesPercent(), percent.getProteinPercent());
        StringBuilder sb = new StringBuilder();
        sb.append(percent.getCarbohydratesPercent());
        sb.append("%");
        percentTv0.setText(sb);
        sb.delete(0, sb.length());
        sb.append(percent.getProteinPercent());
        sb.append("%");
        percentTv1.setText(sb);
        sb.delete(0, sb.length());
        sb.append(percent.getFatPercent());
        sb.append("%");
        percentTv2.setText(sb);
    }

    @Override
    protected void onRightTextClick(View view) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("edit"))){
            Intent intent=new Intent(this, BasicInfoActivity.class);
            startActivity(intent.putExtra("edit","edit"));
        }else {
            if (!TextUtils.isEmpty(getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getString("edit_and_start_plan", ""))) {
                startActivity(new Intent(this,CommonBodyDataActivity.class));
            } else {
                // The "tag_to_record" broadcast is posted 500 ms after the main screen is started,
                // so it goes out after that start request instead of before it.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {//通知切换到记录页
                        LocalBroadcastManager.getInstance(ModTargetDetailActivityV2.this).sendBroadcast(new Intent("tag_to_record"));
                    }
                }, 500);
                startActivity(VipMainActivity.newMainIntent(this,LocalDate.now()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }



    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        infoBean = (BasicInfoBean) getIntent().getSerializableExtra("bundle");
        if (infoBean == null || infoBean.getInfoBean() == null
                || infoBean.getInfoBean().getBasicBean() == null) {
            showShortToast("缺少参数");
            finish();
            return;
        }
        setContentView(R.layout.target_detail_layout_4);
        findViewById(R.id.common_customize).setOnClickListener(this);
        targetTv = findViewById(R.id.common_target);
        bmiTv = findViewById(R.id.bmi);
        sportFactorTv = findViewById(R.id.sport_factor);
        basalMetabolismTv = findViewById(R.id.basal_metabolism);
        dailyConsumeTv = findViewById(R.id.daily_consume);
        startWeightTv = findViewById(R.id.weight_start);
        endWeightTv = findViewById(R.id.weight_end);
        weeklyTargetTv = findViewById(R.id.weekly_target);
        nutriPlanTv = findViewById(R.id.nutri_plan);
        qHGapTv = findViewById(R.id.quantity_heat_gap);
        qHBudgetTv = findViewById(R.id.quantity_heat_budget);
        percentTv0 = findViewById(R.id.tv_percent_0);
        percentTv1 = findViewById(R.id.tv_percent_1);
        percentTv2 = findViewById(R.id.tv_percent_2);
        doubleSlideSeekBar = findViewById(R.id.doubleslide_withoutrule);
        doubleSlideSeekBar.setBitmapVisibility(false);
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
            default:

        }
        //计划类型为2时，"日能量赤字"和"日能量预算"不显示出来
        findViewById(R.id.rl_quantity_heat_gap).setVisibility(planType == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.rl_quantity_heat_budget).setVisibility(planType != 2 ? View.VISIBLE : View.GONE);

        // Start weight is the current body weight and end weight is the bean's expected weight,
        // both shown with one decimal.
        BigDecimal startWeightBig = infoBean.getInfoBean().getBasicBean().getCurrentWeight();
        BigDecimal endWeightBig = infoBean.getExpectWeight();
        startWeightTv.setText(decimalFormat.format(startWeightBig.doubleValue()));
        endWeightTv.setText(decimalFormat.format(endWeightBig.doubleValue()));
        weeklyTargetTv.setText(JSQUtil.getWeekTarget(planType, infoBean.getWeeklyTarget()));
        // Before any server reply the bean holds the middle preset split and scheme 2. Only the
        // bean changes here; the percent labels stay empty until a reply or a customize result
        // arrives.
        infoBean.setPercent(CompositionPercent.fetchMidPercent());
        infoBean.setNutritionScheme(2); //默认营养方案为2
        nutriPlanTv.setText(JSQUtil.getNutritionScheme(infoBean.getNutritionScheme()));

        //日能量赤字
        qHGapTv.setText(String.format(Locale.CHINA, "%s%s", JSQUtil.getQHGapNum(infoBean.getWeeklyTarget()), "千卡"));

        // An empty or missing "sportLevelActivity" extra loads the already saved target detail; a
        // non-empty one asks for a detail computed from the bean.
        new UserReq(this).startRequest();
        if (TextUtils.isEmpty(getIntent().getStringExtra("sportLevelActivity"))) {
            new GetTargetDetilReq(this).startRequest();
        } else {
            new TargetDetailLevelReq(infoBean, this, this).startRequest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CUSTOM: {
                if (data == null) {
                    return;
                }
                BasicInfoBean modifiedBean = (BasicInfoBean) data.getSerializableExtra("param");
                if (modifiedBean == null) {
                    return;
                }
                infoBean = modifiedBean;
                planType = modifiedBean.getInfoBean().getTarget();
                findViewById(R.id.rl_quantity_heat_gap).setVisibility(planType == 2 ? View.GONE : View.VISIBLE);
                findViewById(R.id.rl_quantity_heat_budget).setVisibility(planType != 2 ? View.VISIBLE : View.GONE);
                LogUtil.d("modifiedBean.getNutritionScheme(): " + modifiedBean.getNutritionScheme());
                CompositionPercent percent = modifiedBean.getPercent();
                setPercentTv(percent);//显示蛋白质等比例
                // TargetParams takes carbohydrate, fat, protein in that order, which differs from
                // the CompositionPercent constructor order used elsewhere.
                TargetParams params = new TargetParams(modifiedBean, modifiedBean.getCalorie(),
                        percent.getCarbohydratesPercent(), percent.getFatPercent(), percent.getProteinPercent());
                new BasicInfoReq2(params, this, this, this).startRequest();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_customize: {

                startActivityForResult(TargetSettingActivity.newSettingIntent(this, infoBean), REQUEST_CODE_CUSTOM);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))){
            setRightText(getResources().getString(R.string.tips112));
        }else if (!TextUtils.isEmpty(getIntent().getStringExtra("edit"))){//基本信息修改页面跳转过来的
            setRightText(getResources().getString(R.string.tips231));
        }

    }

    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> request) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        switch (requestCode) {
            case TargetDetailLevelReq.ID: {
                TargetLevelDetail detail = (TargetLevelDetail) data;
                // tDEE is shown with one decimal; basal calories are formatted with %d, so
                // getBasicCal must return an integer type.
                dailyConsumeTv.setText(String.format("%s%s", decimalFormat.format(detail.gettDEE()), getResources().getString(R.string.k_calories)));
                bmiTv.setText(String.format("%s", detail.getBmi()));
                basalMetabolismTv.setText(String.format(Locale.CHINA, "%d%s", detail.getBasicCal(), getResources().getString(R.string.k_calories)));
                sportFactorTv.setText(detail.getSportFactor());

                // The budget is computed from the current planType, the bean's weekly target and
                // the reply's tDEE.
                qHBudgetTv.setText(String.format(Locale.CHINA, "%s%s", decimalFormat.format(JSQUtil.getQHBudgetNum(planType, infoBean.getWeeklyTarget(), detail.gettDEE())), "千卡"));

                // Uses the first sub-item flagged showDefault, and otherwise the first item. An
                // empty list returns here, so no split is stored and nothing is saved.
                TargetSubItem selectItem = null;
                List<TargetSubItem> subItem = detail.getSubItems();
                for (TargetSubItem item : subItem) {
                    if (item.isShowDefault()) {
                        selectItem = item;
                        break;
                    }
                }
                if (selectItem == null) {
                    if (subItem.size() > 0) {
                        selectItem = subItem.get(0);
                    }
                }
                if (selectItem == null) {
                    return;
                }
                // CompositionPercent takes protein, fat, carbohydrate, while TargetParams below
                // takes carbohydrate, fat, protein.
                CompositionPercent percent = new CompositionPercent(selectItem.getProteinAdvicePct(), selectItem.getFatAdvicePct(), selectItem.getCarbAdvicePct());
                infoBean.setPercent(percent);
                infoBean.setCalorie(detail.getCaloriesAdvice());
                setPercentTv(percent);
                TargetParams params = new TargetParams(infoBean, detail.getCaloriesAdvice(),
                        selectItem.getCarbAdvicePct(), selectItem.getFatAdvicePct(), selectItem.getProteinAdvicePct());
                // Saving the chosen split leads to the BasicInfoReq2 branch, which then fetches
                // the saved detail.
                new BasicInfoReq2(params, this, this, this).startRequest();
                break;
            }
            case UserReq.ID: {
                User user = (User) data;
                ((TextView) findViewById(R.id.tv_user_name)).setText(user.getName());
                // Gender "F" selects the female placeholder image and any other value the male
                // one.
                ImageUtil.getInstance().loadImage(user.getIcon(), user.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, (ImageView) findViewById(R.id.user_icon));
                break;
            }
            case PersonalizedPlanInfo.ID: {
                PlanChoice choice = (PlanChoice) data;
                if (choice == null) {
                    return;
                }
                // Attaches the plan choice to the next-plan view under the common_data tag key.
                findViewById(R.id.tv_next_plan).setTag(R.id.common_data, choice);
                break;
            }
            case GetTargetDetilReq.ID: {
                // The server's plan type replaces the bean's target and planType, and its week
                // target and nutrition scheme are copied into the bean. Unlike the level branch,
                // this branch sends no save, so the save-then-refetch cycle stops here.
                TargetLevelDetail detail = (TargetLevelDetail) data;
                infoBean.getInfoBean().setTarget(detail.getPlanType());
                planType = detail.getPlanType();
                dailyConsumeTv.setText(String.format("%s%s", decimalFormat.format(detail.gettDEE()), getResources().getString(R.string.k_calories)));
                bmiTv.setText(String.format("%s", detail.getBmi()));
                basalMetabolismTv.setText(String.format(Locale.CHINA, "%d%s", detail.getBasicCal(), getResources().getString(R.string.k_calories)));
                sportFactorTv.setText(detail.getSportFactor());
                weeklyTargetTv.setText(JSQUtil.getWeekTarget(planType, detail.getWeekTarget()));
                nutriPlanTv.setText(JSQUtil.getNutritionScheme(detail.getNutritionScheme()));

                //日能量赤字
                qHGapTv.setText(String.format(Locale.CHINA, "%s%s", JSQUtil.getQHGapNum(detail.getWeekTarget()), "千卡"));
                //日能量预算
                qHBudgetTv.setText(String.format(Locale.CHINA, "%s%s", decimalFormat.format(JSQUtil.getQHBudgetNum(planType, detail.getWeekTarget(), detail.gettDEE())), "千卡"));
                infoBean.setWeeklyTarget(detail.getWeekTarget());
                infoBean.setNutritionScheme(detail.getNutritionScheme());
                TargetSubItem selectItem = null;
                List<TargetSubItem> subItem = detail.getSubItems();
                for (TargetSubItem item : subItem) {
                    if (item.isShowDefault()) {
                        selectItem = item;
                        break;
                    }
                }
                if (selectItem == null) {
                    if (subItem.size() > 0) {
                        selectItem = subItem.get(0);
                    }
                }
                if (selectItem == null) {
                    return;
                }
                CompositionPercent percent = new CompositionPercent(selectItem.getProteinAdvicePct(), selectItem.getFatAdvicePct(), selectItem.getCarbAdvicePct());
                infoBean.setPercent(percent);
                infoBean.setCalorie(detail.getCaloriesAdvice());
                setPercentTv(percent);
                break;
            }
            case BasicInfoReq2.ID: {
                // After a save, the saved detail and the user are requested again, and both
                // replies update the views.
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                new GetTargetDetilReq(this).startRequest();
                new UserReq(this).startRequest();
                break;
            }
            default:
                break;
        }
    }
}
