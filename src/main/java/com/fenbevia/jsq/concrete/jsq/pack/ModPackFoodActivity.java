/*
 * Reuses the PackDetailActivity editing screen to change an existing meal record. loadDetail
 * fetches the record with MealFoodDetailReq. onParseSuccess turns it into a PackFoodDetail, passes
 * its meal type to onSelect, and hands it to the parent's handler as a result of code 566. Saving
 * sends ModPackFoodMealReq with the food id, the chosen weight and the meal type. On success it
 * sends the parent's refresh broadcasts plus two local ones, including
 * MealPackFoodActivity.TAG_REFRESH so an open detail screen reloads, then shows a toast.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFoodDetail;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.ModPackFoodMealReq;
import com.fenbevia.jsq.concrete.base.request.PackFoodDetailReq;
import com.fenbevia.jsq.request.MultiLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.threeten.bp.LocalDate;

public class ModPackFoodActivity extends PackDetailActivity {

    @Override
    protected void submitMeal(PackFoodDetail detail) {
        new ModPackFoodMealReq(getFoodId(), detail.getWeight(), getMealType(),this, this, this).startRequest();
    }

    @Override
    protected void loadDetail(String id) {
        new MealFoodDetailReq(id, this, this, this).startRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate so nextTv exists; the same button now reads as save.
        nextTv.setText(R.string.common_save);
    }

    public static Intent newDetailIntent(Context context, String mealFoodId){
        // The parent's builder takes a date and a meal type; onSelect is later called with the
        // loaded record's meal type.
        Intent intent = PackDetailActivity.newDetailIntent(context, mealFoodId, LocalDate.now(), MealType.BREAKFAST);
        // setClass redirects the intent to this subclass and keeps the extras the parent put in.
        intent.setClass(context, ModPackFoodActivity.class);
        return intent;
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {

        switch (requestCode) {
            case DetectedFoodDetailReq.ID:
                MealFoodDetail detail = (MealFoodDetail) result;
                // Calories per 100 g are calories divided by weight, rounded half-up to two
                // decimals, then multiplied by 100, so 330 over 250 g gives 1.32 and then 132. A
                // zero weight makes divide throw ArithmeticException.
                BigDecimal calorie100gDecimalValue = new BigDecimal(detail.getCalories()).divide(new BigDecimal(detail.getWeight()), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
                PackFoodDetail packFoodDetail = new PackFoodDetail(detail.getUuid(), detail.getName(), detail.getLevel(), calorie100gDecimalValue.doubleValue(),
                        detail.getImg(), detail.getNutritionImg(), (int)detail.getWeight(), detail.getCalories(), detail.getMainNutritionList());
                onSelect(detail.getMealType());
                super.onParseSuccess(packFoodDetail, 566, new PackFoodDetailReq(detail.getFoodUUID()));
                break;
            case ModPackFoodMealReq.ID:
                sendRefreshBroadcasts();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_min_meal_list"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent(MealPackFoodActivity.TAG_REFRESH));
                showShortToastById(R.string.common_save_success);
                break;
            default:
                // Every other request code, including the parent's own ones, is handled by
                // PackDetailActivity.
                super.onParseSuccess(result, requestCode, loader);
        }
    }

}
