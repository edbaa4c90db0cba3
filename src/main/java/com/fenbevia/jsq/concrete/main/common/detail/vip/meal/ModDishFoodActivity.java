/*
 * Edits a meal entry for an official dish by reusing DishFoodDetailActivity. It loads the entry
 * with MealFoodDetailReq and saves it with ModMealFoodReq. onDetailLoaded stores the
 * MealFoodDetail before calling super, so base handling that reaches syncInteractFragment already
 * sees it and can copy the saved percent and unit id into postParam. A successful save sends
 * "update_meal", TAG_REFRESH_MEAL_FOOD_DETAIL and "refresh_min_meal_list" as local broadcasts,
 * then closes the screen.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.meal;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.ModMealFoodReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.dish.DishFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.dish.DishInteractFragment;
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

/**
 * 食物是官方收录食物，调整食谱中的食物
 */
@PageCodeProvider(getPageCode = "added_food_detail_yateDish")
@Deprecated
public class ModDishFoodActivity extends DishFoodDetailActivity {

    private MealFoodDetail mealFoodDetail;

    public static Intent newDetailIntent(Context context, DetectParam param) {
        // The base intent is built with BREAKFAST and today's date. saveMeal ignores targetDate
        // and sends whatever meal type it receives.
        Intent intent = DishFoodDetailActivity.newDetailIntent(context, param, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModDishFoodActivity.class);
        return intent;
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        return new MealFoodDetailReq(param.getItem().getUuid(), this, this, this);
    }

    @Override
    public void onParseSuccess(Object o, int reqIdentifier, MultiLoader<?> loader) {
        switch (reqIdentifier) {
            // 修改餐食食物的请求
            case ModMealFoodReq.ID:
                trackOperation("save");
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
                // This is what makes an open MealFoodDetailActivity reload the entry.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MealFoodDetailActivity.TAG_REFRESH_MEAL_FOOD_DETAIL));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_min_meal_list"));
                finish();
                break;
            default:
                super.onParseSuccess(o, reqIdentifier, loader);
                break;
        }
    }

    @Override
    protected void onDetailLoaded(DetectedFoodDetail detail) {
        // A detail of any other type skips super as well, so nothing on the screen is updated.
        if (!(detail instanceof MealFoodDetail)) {
            return;
        }
        // Assigned before super so syncInteractFragment can read it during the base load.
        mealFoodDetail = (MealFoodDetail) detail;
        super.onDetailLoaded(detail);

        setNameText(mealFoodDetail.getName() != null ? mealFoodDetail.getName() : "");
        updateImage(mealFoodDetail.getThumbnail() != null ? mealFoodDetail.getThumbnail() : "");
    }

    @Override
    protected void updateIconsAlpha(float alpha, ImageView backIv, ImageView shareIv, ImageView rightEndIconIv) {
        super.updateIconsAlpha(alpha, backIv, shareIv, rightEndIconIv);
        backIv.setImageResource(alpha < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
    }

    @Override
    protected void syncInteractFragment(DetectedFoodDetail detail, DishInteractFragment interactFragment) {
        // The save label is set even when the sync below returns early.
        interactFragment.setSaveText(this.getString(R.string.common_save));
        // 根据服务器返回的比例设置
        if (mealFoodDetail == null || postParam == null) {
            return;
        }

        // The percent and unit from the server replace postParam's values before the base sync
        // fills the fragment from them.
        postParam.setPercent(mealFoodDetail.getPercent());
        postParam.setUnitId(mealFoodDetail.getUnitId());
        super.syncInteractFragment(detail, interactFragment);
    }

    @Override
    protected void saveMeal(LocalDate targetDate, MealType mealType) {
        if (postParam == null) {
            return;
        }

        // The existing entry is identified by the item's uuid, not by a date.
        new ModMealFoodReq(getParam().getItem().getUuid(), mealType, postParam,
                this, this, this).startRequest();
    }

}
