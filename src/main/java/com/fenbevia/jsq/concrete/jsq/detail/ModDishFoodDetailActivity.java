/*
 * Edits an existing meal record. It loads the stored record by uuid, shows the meal selector with
 * both quantity views hidden, and saves through a modify request instead of creating a new meal.
 * When the detail arrives, the stored meal type, percent and unit are copied into mealPostParam
 * before the parent handles the data. A successful modify sends three local broadcasts, one of
 * which makes an open MealDishFoodDetailActivity reload, and then shows a toast.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.ModMealFoodReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

public class ModDishFoodDetailActivity extends PostDishFoodDetailActivity {

    /**
     * Presets BREAKFAST and today's date so the parent's submitMeal finds both extras, skips its
     * picker and calls saveMeal directly; the meal type is replaced once the stored record loads.
     */
    public static Intent newDetailIntent(Context context, DetectParam param) {
        Intent intent = PostDishFoodDetailActivity.newDetailIntent(context, param, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModDishFoodDetailActivity.class);
        return intent;
    }

    @Override
    protected void setClickListeners(View mealView, View quantView, View quantView2) {
        super.setClickListeners(mealView, quantView, quantView2);
        // Keeps the parent's layout of a visible meal selector and hidden quantity views, and only
        // calls the setter where a view's visibility differs.
        if (mealView.getVisibility() != View.VISIBLE) {
            mealView.setVisibility(View.VISIBLE);
        }
        if (quantView.getVisibility() != View.GONE) {
            quantView.setVisibility(View.GONE);
        }
        if (quantView2.getVisibility() != View.GONE) {
            quantView2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add button serves as the save button on this screen.
        addTv.setText(R.string.common_save);
    }

    @Override
    public void onParseSuccess(Object data, int reqId, MultiLoader<?> loader) {
        // Ignores responses that arrive after the activity has started closing.
        if (isFinishing()) return;
        switch (reqId) {
            // The data is cast to MealFoodDetail, so this id must only arrive with that bean.
            // Type, percent and unit are copied before super runs, so the parent works from the
            // stored values.
            case DetectedFoodDetailReq.ID:
                MealFoodDetail mealFoodDetail = (MealFoodDetail) data;
                onSelect(mealFoodDetail.getMealType());
                mealPostParam.setPercent(mealFoodDetail.getPercent());
                mealPostParam.setUnitId(mealFoodDetail.getUnitId());
                super.onParseSuccess(data, reqId, loader);
                break;
            case ModMealFoodReq.ID:
                // Tells the meal lists, and the record screen that opened this one, to refresh;
                // the record screen listens on its public action string.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MealDishFoodDetailActivity.TAG_REFRESH_MEAL_FOOD_DETAIL));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_min_meal_list"));
                // The screen does not finish after a save, so the user stays on it.
                showShortToastById(R.string.common_save_success);
                break;
            default:
                super.onParseSuccess(data, reqId, loader);
                break;
        }
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        // Loads the stored record by uuid, which yields the bean that the cast in onParseSuccess
        // expects.
        return new MealFoodDetailReq(param.getItem().getUuid(), this, this, this);
    }

    @Override
    protected void saveMeal(LocalDate date, MealType mealType) {
        // The date argument is not sent: the record is identified by its uuid, and only the chosen
        // meal type and the current mealPostParam go with the modify request, whose answer arrives
        // under ModMealFoodReq.ID.
        if (mealPostParam == null) return;
        new ModMealFoodReq(mealPostParam.getDetectParam().getItem().getUuid(), mealType, mealPostParam, this, this, this).startRequest();
    }

    @Override
    protected void loadFoodImage(DetectedFoodDetail detectedFoodDetail, ImageView imgIv) {
        // Only a meal-record bean carries the stored image; any other type leaves the view
        // unchanged.
        if (!(detectedFoodDetail instanceof MealFoodDetail)) return;
        ImageUtil.getInstance().loadImage(((MealFoodDetail) detectedFoodDetail).getImg(), R.drawable.pic_empty3, imgIv);
    }
}
