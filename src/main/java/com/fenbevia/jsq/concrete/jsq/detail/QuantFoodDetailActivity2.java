/*
 * Extends the quantified food detail for diet plans. It loads details by uuid alone and uses
 * QuantInteractFragment2, whose hint click opens the purchase guide. When launched for a
 * customized plan, it shows an exchange icon in the header. The extras isCustomizedPlan, isClock,
 * data and status, written by the eight-argument newDetailIntent, are read in onCreate,
 * onRightEndIconClick and onBackPressed. The exchange icon opens the food-replacement screen
 * unless the screen came from an alarm, and leaving with a status other than 3 asks the daily plan
 * screen to refresh.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.NoDetectIdFoodDetailReq;
import com.fenbevia.jsq.concrete.jsq.buy.NewBuyGuideActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.ReplaceFoodActivity;

import org.threeten.bp.LocalDate;

public class QuantFoodDetailActivity2 extends QuantFoodDetailActivity implements QuantInteractFragment2.OnClickInteractHintListener {

    public static Intent newDetailIntent(Context context, DetectParam param) {
        return newDetailIntent(context, param, null, null);
    }

    public static Intent newDetailIntent(Context context, DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent intent = QuantFoodDetailActivity.newDetailIntent(context, param, mealType, date);
        intent.setClass(context, QuantFoodDetailActivity2.class);
        return intent;
    }

    /**
     * 自定义计划的定量食物详情
     */
    public static Intent newDetailIntent(Context context, DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date, boolean isCustomizedPlan,
                                         boolean isClock, PlanMealFood planMealFood,int status) {
        Intent intent = QuantFoodDetailActivity.newDetailIntent(context, param, mealType, date);
        intent.putExtra("isCustomizedPlan", isCustomizedPlan);
        intent.putExtra("isClock", isClock);
        intent.putExtra("data", planMealFood);
        if(planMealFood!=null){
            // The weight is truncated to an int for "count", so 150.8 becomes 150; with no plan
            // food the extra is left unset.
            intent.putExtra("count", planMealFood.getWeight().intValue());
        }
        // Read back with a default of 3, which is the value that suppresses the refresh broadcast
        // on back.
        intent.putExtra("status",status);
        intent.setClass(context, QuantFoodDetailActivity2.class);
        return intent;
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        // Requests the detail by the item's uuid only.
        return new NoDetectIdFoodDetailReq(param.getItem().getUuid(), this, this, this);
    }

    @Override
    protected void onRightEndIconClick(View v) {
        // In plan mode the icon opens the replacement screen; otherwise the parent's action runs.
        if (getIntent().getBooleanExtra("isCustomizedPlan", false)) {
            PlanMealFood planMealFood = (PlanMealFood) getIntent().getSerializableExtra("data");
            //判断是否是闹钟界面过来的
            if (getIntent().getBooleanExtra("isClock",false)){//闹钟界面
              // From the alarm screen the icon is shown but does nothing.
              return;
            }

            LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
            MealType mealType = (MealType) getIntent().getSerializableExtra("type");
            // Falls back to 3 when no status was passed.
            int status = getIntent().getIntExtra("status",3);

            // In plan mode planMealFood must be present, because its id and uuid are read here
            // without a null check.
            startActivity(ReplaceFoodActivity.newReplaceIntent(this,planMealFood.getId(),planMealFood.getUuid(), planMealFood, mealType,date,status));

        } else {
            super.onRightEndIconClick(v);
        }
    }

    @Override
    protected Fragment createFragment(String detailUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("plan_tab", getIntent().getStringExtra("plan_tab"));
        QuantInteractFragment2 quantInteractFragment = new QuantInteractFragment2();
        quantInteractFragment.setArguments(bundle);
        return quantInteractFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isCustomizedPlan", false)) {
            //自定义饮食计划
            ImageView ivExchange = findViewById(R.id.common_header_right_icon_end);
            ivExchange.setVisibility(View.VISIBLE);
            ivExchange.setImageDrawable(getResources().getDrawable(R.drawable.btn_exchange));
            // New layout params replace the layout's own, placing the icon at the parent's end,
            // centred vertically, with a 30-pixel right margin.
            RelativeLayout.LayoutParams layoutParamExchange = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamExchange.rightMargin = 30;
            layoutParamExchange.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParamExchange.addRule(RelativeLayout.CENTER_VERTICAL);
            ivExchange.setLayoutParams(layoutParamExchange);
        }
    }

    @Override
    public void onClickHint() {
        // Passes the screen's date and meal type to the purchase guide; either may be null.
        startActivity(NewBuyGuideActivity.newBuyIntent(this, (LocalDate) getIntent().getSerializableExtra("date"), (MealType) getIntent().getSerializableExtra("type")));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the broadcast goes out while the activity is finishing; a missing
        // status counts as 3 and sends nothing.
        int status = getIntent().getIntExtra("status", 3);
        if (status != 3) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tagRefreshDailyPlanFragmentData"));
        }
    }
}
