/*
 * Adds a food to a system diet plan by reusing the quantified detail flow: the save button reads
 * "确认添加", and saving returns a PlanAddParam to the caller and closes the screen instead of storing
 * a meal.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPlanType;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanAddParam;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantInteractFragment;

import org.threeten.bp.LocalDate;

/**
 * 系统计划
 */
public class QuantFoodDetailActivity3 extends QuantFoodDetailActivity2 {


    public static Intent newDetailIntent(Context context, DetectParam param) {
        return newDetailIntent(context, param, null, null);
    }

    public static Intent newDetailIntent(Context context, DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent intent = QuantFoodDetailActivity2.newDetailIntent(context, param, mealType, date);
        intent.setClass(context, QuantFoodDetailActivity3.class);
        return intent;
    }


    @Override
    protected void bindDetailToFragment(DetectedFoodDetail detectedFoodDetail, QuantInteractFragment fragment) {
        // The label is set after super has bound the detail to the fragment.
        super.bindDetailToFragment(detectedFoodDetail, fragment);
        fragment.setSaveText("确认添加");
    }

    @Override
    protected void saveMeal(LocalDate date, MealType mealType) {
        // Returns without a result while postParam is missing, so the screen stays open.
        if (postParam == null) return;
        // Packs the name, uuid, weight, total calories, chosen date and meal type into a SYSTEM
        // plan entry under the "param" extra, then finishes.
        setResult(RESULT_OK
                , new Intent().putExtra("param", new PlanAddParam(MealPlanType.SYSTEM,
                        postParam.getDetectParam().getItem().getName(),
                        postParam.getDetectParam().getItem().getUuid(),
                        postParam.getWeight(),
                        postParam.getTotalCalories(),
                        date,mealType)));
        finish();
    }
}
