/*
 * Builds a dish detail screen from a DetectParam plus an optional meal type and date, and hosts a
 * DishInteractFragment, which it looks up by the tag "interact", as its interactive panel. When
 * the base class hands over loaded details, the unit list and postParam's unit and percent are
 * pushed into that fragment. When the fragment reports a new percent or unit, weight and calories
 * are recomputed, written into postParam and shown again in the fragment. Both paths do nothing
 * until postParam (and, for recomputing, detectedFood) is set.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.dish;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * @deprecated 已弃用，会员专单页
 */
@Deprecated
public class DishFoodDetailActivity extends BaseVipFoodDetailActivity implements DishInteractFragment.OnDishPercentChangeListener {

    public static Intent newDetailIntent(Context context, DetectParam detail) {
        return newDetailIntent(context, detail, null, null);
    }

    /**
     * Starts from the base detail intent so its extras are kept, then only swaps the target class;
     * date and meal type go under "date" and "type", the same keys VipSplashActivity uses.
     */
    public static Intent newDetailIntent(Context context, DetectParam detail, @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent intent = BaseFoodDetailActivity.getDetailIntent(detail);
        intent.setClass(context, DishFoodDetailActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    @Override
    protected void onDetailLoaded(DetectedFoodDetail detectedFoodDetail) {
        // The parent handles the details first; the fragment is synced only if it is attached and
        // postParam exists, otherwise the update is skipped.
        super.onDetailLoaded(detectedFoodDetail);
        DishInteractFragment fragment = (DishInteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded() && postParam != null) {
            syncInteractFragment(detectedFoodDetail, fragment);
        }
    }

    @Override
    protected Fragment createFragment(String id) {
        return new DishInteractFragment();
    }

    @Override
    public void onDishPercentChange(int percent, Unit vip_unit) {
        DishInteractFragment interactFragment = (DishInteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if (interactFragment != null && interactFragment.isAdded() && detectedFood != null && postParam != null) {
            // Calories are scaled by the percent: 300 total calories at 50 percent gives 300 * 50
            // / 100 = 150.
            double totalWeight = JSQUtil.getYateTotalWeight(percent, vip_unit);
            double totalCalories = JSQUtil.getYateTotalCalories(vip_unit, detectedFood.getsCalories());
            totalCalories = totalCalories * percent / 100D;

            // The int cast truncates, so 123.9 g is stored as 123.
            postParam.setWeight((int) totalWeight);
            postParam.setPercent(percent);
            postParam.setUnitId(vip_unit.getId());
            postParam.setTotalCalories(new BigDecimal(totalCalories));

            interactFragment.setWeightTv(totalWeight);
            interactFragment.setCaloriesTv(totalCalories);
        }
    }

    /**
     * A null list becomes a new one-slot list and an empty list gets a blank Unit, so list.get(0)
     * below always has an element; an empty list from the detail is filled in place.
     */
    protected void syncInteractFragment(DetectedFoodDetail detail, DishInteractFragment fragment) {
        List<Unit> list = (detail.getUnitList() == null ?
                new ArrayList<Unit>(1) : detail.getUnitList());
        if (list.isEmpty()) {
            list.add(new Unit());
        }
        // The list must be set before setUnitId, which looks the id up in this list.
        fragment.setUnitList(list);
        // An id of zero or below counts as unset, so the first unit's id is used.
        if (postParam.getUnitId() <= 0) {//未设置单位时默认取第一个
            postParam.setUnitId(list.get(0).getId());
        }
        fragment.setUnitId(postParam.getUnitId());
        fragment.setPercent(postParam.getPercent());
    }
}
