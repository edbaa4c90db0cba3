/*
 * Edits a meal entry for a food that is neither quantitative nor an official dish, by reusing
 * NoDishFoodDetailActivity. It loads the entry with MealFoodDetailReq and saves it with
 * ModMealFoodReq. Before the base load runs, onDetailLoaded rescales the stored weight to a full
 * portion and selects the entry's meal type. setDefaultPercent then puts the saved percent and
 * that weight back into the fragment. A successful save sends "update_meal",
 * TAG_REFRESH_MEAL_FOOD_DETAIL and "refresh_min_meal_list" as local broadcasts, then closes the
 * screen.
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
import com.fenbevia.jsq.concrete.main.common.detail.vip.nondish.NoDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.nondish.NoDishInteractFragment;
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

/**
 * 食物不是定量食物，不是官方收录食物，调整食谱中的食物
 */
@PageCodeProvider(getPageCode = "food_detail_yateDish")
public class ModNotDishFoodActivity extends NoDishFoodDetailActivity {

    private MealFoodDetail mealFoodDetail;

    public static Intent newDetailIntent(Context context, DetectParam param) {
        // The base intent is built with BREAKFAST and today's date, while saveMeal ignores
        // targetDate.
        Intent intent = NoDishFoodDetailActivity.newDetailIntent(context, param, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModNotDishFoodActivity.class);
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
        // A detail of any other type skips super as well, so nothing is shown.
        if (!(detail instanceof MealFoodDetail)) {
            return;
        }
        MealFoodDetail mealFoodDetail = (MealFoodDetail) detail;
        this.mealFoodDetail = mealFoodDetail;
        // Converts the weight to its 100 percent value, modifying the detail object itself; for
        // example, weight 50 at percent 50 becomes 100 * 50 / 50 = 100.
        mealFoodDetail.setWeight(100 * mealFoodDetail.getWeight() / mealFoodDetail.getPercent());
        // The meal type is selected before the base load runs.
        onSelect(this.mealFoodDetail.getMealType());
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
    protected void setDefaultPercent(DetectedFoodDetail detail, NoDishInteractFragment interactFragment) {
        // The base defaults are applied first, then overwritten with the saved entry's values.
        super.setDefaultPercent(detail, interactFragment);

        interactFragment.setSaveText(this.getString(R.string.common_save));
        if (mealFoodDetail == null) {
            return;
        }
        interactFragment.setPercent(mealFoodDetail.getPercent());
        // This is the rescaled weight set in onDetailLoaded.
        interactFragment.setWeight(mealFoodDetail.getWeight());
    }

    @Override
    protected void saveMeal(LocalDate targetDate, MealType mealType) {
        // Nothing is sent before postParam exists.
        if (postParam == null) {
            return;
        }

        new ModMealFoodReq(getParam().getItem().getUuid(), mealType, postParam,
                this, this, this).startRequest();
    }

}
