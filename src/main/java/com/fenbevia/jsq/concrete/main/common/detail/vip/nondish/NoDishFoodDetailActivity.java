/*
 * Food-detail screen for foods weighed by hand with a portion percentage. It hosts
 * NoDishInteractFragment under the tag "interact". The fragment reports the typed weight and
 * chosen percentage through onWeightChange, and this activity turns them into calories and stores
 * weight, percent and calories in postParam. When the detail loads, the percentage is reset to
 * 100, and that also triggers a first calculation.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.nondish;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;

@PageCodeProvider(getPageCode = "added_food_detail_non_yateDish")
public class NoDishFoodDetailActivity extends BaseVipFoodDetailActivity implements NoDishInteractFragment.OnFoodWeightChangeListener {

    public static Intent newDetailIntent(Context context, DetectParam param){
        // Null meal type and date are stored as extras like any other value.
        return newDetailIntent(context, param, null, null);
    }

    public static Intent newDetailIntent(Context context, DetectParam param,
                                         @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent data = BaseFoodDetailActivity.getDetailIntent(param);
        data.setClass(context, NoDishFoodDetailActivity.class);
        data.putExtra("date", date);
        data.putExtra("type", mealType);
        return data;
    }

    @Override
    protected void onDetailLoaded(DetectedFoodDetail detail) {
        super.onDetailLoaded(detail);
        // The fragment is looked up by tag each time rather than held, so a detached fragment is
        // skipped by the isAdded check.
        NoDishInteractFragment interactFragment = (NoDishInteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if(interactFragment != null && interactFragment.isAdded()){
            //进度交互，设置百分比为默认值
            setDefaultPercent(detail, interactFragment);
        }
    }

    /**
     * Always starts at 100% and ignores the detail. Because setPercent follows the same path as a
     * user pick, this also runs onWeightChange here. Subclasses may override it.
     */
    protected void setDefaultPercent(DetectedFoodDetail detail, NoDishInteractFragment interactFragment){
        interactFragment.setPercent(100);
    }

    @Override
    protected Fragment createFragment(String position) {
        // Every position gets the same fragment type.
        return new NoDishInteractFragment();
    }

    @Override
    public void onWeightChange(double weight, int percent) {
        NoDishInteractFragment interactFragment = (NoDishInteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        // Calculation happens only after the food and postParam exist; earlier callbacks are
        // dropped.
        if(interactFragment != null && interactFragment.isAdded() && detectedFood != null && postParam != null){
            //计算卡路里：总卡路里 * 百分比
            double totalCalories = JSQUtil.getTotalCalories(weight, detectedFood.getsCalories());
            // Example: a weight giving 300 total calories at percent 50 yields 300*50/100 = 150.
            double calories = totalCalories * percent / 100;
            // The stored weight is the eaten share, truncated: weight 15 at 33% gives 4.95, stored
            // as 4.
            postParam.setWeight((int) (weight * percent / 100));
            postParam.setPercent(percent);
            postParam.setTotalCalories(new BigDecimal(calories));
            interactFragment.setCaloriesTv(calories);
        }
    }
}
