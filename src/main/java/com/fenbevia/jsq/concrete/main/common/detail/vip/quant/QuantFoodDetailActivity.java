/*
 * Food-detail screen for foods measured in countable units such as pieces. QuantInteractFragment,
 * tagged "interact", reports a count and unit. onCountUnitChange multiplies the unit's weight and
 * calories by the count, stores the results in postParam and shows them. When the intent's
 * "status" extra is not 3, it also sends the new values for the plan entry in "data". Once the
 * detail loads, units, the starting count and the meal type are bound, and an optional notice is
 * shown first. Subclasses override bindDetailToFragment.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.quant;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.base.request.PlanFoodWeightReq;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

public class QuantFoodDetailActivity extends BaseVipFoodDetailActivity implements QuantInteractFragment.OnCountUnitChangeListener {

    /**
     * These static flags are set by whichever newDetailIntent ran last, but onDetailLoaded reads
     * the "isNotice" and "isDish" extras of its own intent instead.
     */
    private static boolean isNotice;
    /**
     * Written by newDetailIntent but not read in this class.
     */
    private static boolean isDish;

    public static Intent newDetailIntent(Context context, DetectParam param){
        // Delegates with no meal type or date, which also sets the static notice flag to false.
        return newDetailIntent(context, param, null, null);
    }

    public static Intent newDetailIntent(Context context, DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent data = BaseFoodDetailActivity.getDetailIntent(param);
        data.setClass(context, QuantFoodDetailActivity.class);
        data.putExtra("date", date);
        data.putExtra("type", mealType);
        isNotice = false;
        return data;
    }
    /**
     * Only this variant adds the "isNotice" and "isDish" extras that onDetailLoaded reads.
     */
    public static Intent newDetailIntent(Context context, DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date,boolean isDish) {
        Intent data = BaseFoodDetailActivity.getDetailIntent(param);
        data.setClass(context, QuantFoodDetailActivity.class);
        data.putExtra("date", date);
        data.putExtra("type", mealType);
        isNotice = true;
        QuantFoodDetailActivity.isDish = isDish;
        data.putExtra("isNotice", true);
        data.putExtra("isDish", isDish);
        return data;
    }

    @Override
    protected void onDetailLoaded(final DetectedFoodDetail detail) {
        super.onDetailLoaded(detail);
        InteractFragment interactView = (InteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if(interactView != null && interactView.isAdded()){
            QuantInteractFragment interactFragment = (QuantInteractFragment) interactView;
            // Both the notice and the binding depend on postParam, because bindUnits writes to it.
            if(postParam != null){
            if(getIntent().getBooleanExtra("isNotice", false)){
                interactFragment.showNotice();
                // Dishes get notice1; other foods get notice2.
                if(getIntent().getBooleanExtra("isDish", false)){
                    interactFragment.setNoticeText(R.string.notice1);
                } else {
                    interactFragment.setNoticeText(R.string.notice2);
                }
            }
                bindDetailToFragment(detail, interactFragment);
            }
        }
    }

    @Override
    protected Fragment createFragment(String position) {
        return new QuantInteractFragment();
    }


    @Override
    public void onCountUnitChange(int count, Unit selectUnit) {
        InteractFragment interactView = (InteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        // Events that arrive before the food and postParam exist are ignored.
        if(interactView != null && interactView.isAdded() && detectedFood != null && postParam != null){
            QuantInteractFragment interactFragment = (QuantInteractFragment) interactView;
            // Example: count 2 of a unit with weight 50 and calories 80 gives weight 100 and
            // calories 160.
            double weight = count * selectUnit.getWeight();
            double calories = count * selectUnit.getCalories();
            // The stored weight is truncated to a whole number.
            postParam.setWeight((int) weight);
            postParam.setCount(count);
            postParam.setUnitId(selectUnit.getId());
            postParam.setTotalCalories(new BigDecimal(calories));
            interactFragment.setWeightTv(weight);
            interactFragment.setCaloriesTv(calories);
            // A missing status counts as 3 and skips the plan update. Any other value requires a
            // PlanMealFood in the "data" extra.
            if(QuantFoodDetailActivity.this.getIntent().getIntExtra("status", 3) != 3){
                PlanMealFood planMealFood = (PlanMealFood) QuantFoodDetailActivity.this.getIntent().getSerializableExtra("data");
                new PlanFoodWeightReq(calories, planMealFood.getId(), weight, QuantFoodDetailActivity.this).startRequest();
            }

        }
    }

    protected void bindDetailToFragment(DetectedFoodDetail detail, QuantInteractFragment interactFragment){
        if(detectedFood == null){
            return;
        }
        //进度交互，设置份量单位、默认值、选择餐次
        bindUnits(detectedFood.getUnitList(), getIntent().getIntExtra("count", detail.getDefaultQuantity()), interactFragment);
        MealType mealType = (MealType) getIntent().getSerializableExtra("type");
        // With no "type" extra, the meal type is derived from the current hour by JSQUtil.
        onSelect(mealType == null ? JSQUtil.getMealType(LocalTime.now().getHour()) : mealType);
    }

    /**
     * 绑定fragment中的单位信息
     * @param units 所有单位
     * @param count 数量
     * @param interactFragment 交互fragment
     */
    protected void bindUnits(List<Unit> units, int count, QuantInteractFragment interactFragment){
        // A null or empty list becomes one blank Unit, so get(0) below always has an element.
        if(units == null){
            units = new ArrayList<>();
        }
        if(units.isEmpty()){
            units.add(new Unit());
        }
        interactFragment.setUnitList(units);
        // A positive unit id already in postParam is kept, for example one prefilled from a saved
        // meal. Otherwise the first unit is chosen.
        if(postParam.getUnitId() <= 0){
            postParam.setUnitId(units.get(0).getId());
        }
        interactFragment.setCount(count);
        interactFragment.setUnitId(postParam.getUnitId());
    }

}
