/*
 * Same detail screen, but on success it returns the chosen food to the caller as a PlanAddParam
 * under the "param" result extra. The meal is still submitted and the refresh broadcasts are still
 * sent first.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.jsq.concrete.base.bean.AddPackMealParams;
import com.fenbevia.jsq.concrete.base.bean.MealPlanType;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanAddParam;

import org.threeten.bp.LocalDate;

public class PackDetailActivity2 extends PackDetailActivity {

    public static Intent newDetailIntent(Context context, String foodId, LocalDate date, MealType mealType) {
        // Reuses the base extras and only swaps the target class.
        Intent intent = PackDetailActivity.newDetailIntent(context, foodId, date, mealType);
        intent.setClass(context, PackDetailActivity2.class);
        return intent;
    }

    @Override
    protected void finishWithParams(AddPackMealParams params) {
        // Copies name, id, eaten weight and total calories, and adds the current date and meal
        // type.
        PlanAddParam param = new PlanAddParam(MealPlanType.PACKAGE, params.getFoodName(), params.getPackageFoodId()
                , params.getAteWeight(), params.getTotalCalories(), getDate(), getMealType());
        setResult(RESULT_OK, new Intent().putExtra("param", param));
        finish();
    }
}
