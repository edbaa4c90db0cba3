/*
 * Edits a food already logged in a meal, reusing the count-and-unit screen. The detail is loaded
 * by the logged item's uuid and must be a MealFoodDetail; any other detail is ignored. Its meal
 * type, name, image and saved unit prefill the screen. Saving sends ModMealFoodReq, and on success
 * three local broadcasts tell the meal views to refresh before a toast confirms the save.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.quant;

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
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

@PageCodeProvider(getPageCode = "added_food_detail_yateDish")
public class ModQuantFoodActivity extends QuantFoodDetailActivity {

    public static Intent newDetailIntent(Context context, DetectParam param) {
        // Builds the parent's intent with breakfast and today, then retargets it to this class.
        // That call also clears the parent's static notice flag.
        Intent intent = QuantFoodDetailActivity.newDetailIntent(context, param, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModQuantFoodActivity.class);
        return intent;
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        // Loads the logged entry by its uuid; onDetailLoaded accepts only a MealFoodDetail.
        return new MealFoodDetailReq(param.getItem().getUuid(), this, this, this);
    }

    @Override
    public void onParseSuccess(Object resp, int requestCode, MultiLoader<?> loader) {
        switch (requestCode){
            case ModMealFoodReq.ID:
                // Success of the modify request is handled here; other request ids go to the
                // parent.
                trackOperation("save");
                //发送广播刷新饮食
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
                //发送广播刷新饮食详情
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_meal_food_detail"));
                //发送广播刷新饮食列表
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_min_meal_list"));
                showShortToastById(R.string.common_save_success);
                break;
            default:
                super.onParseSuccess(resp, requestCode, loader);
        }
    }

    private MealFoodDetail mealFoodDetail;

    @Override
    protected void onDetailLoaded(final DetectedFoodDetail detail) {
        // Any other detail type stops here without calling super, so nothing is bound.
        if(!(detail instanceof MealFoodDetail)){
            return;
        }
        // Must be set before super, because super calls bindDetailToFragment, which reads
        // mealFoodDetail.
        mealFoodDetail = (MealFoodDetail) detail;
        super.onDetailLoaded(detail);
        //选择餐次Initial
        onSelect(mealFoodDetail.getMealType());
        //名字Initial
        setNameText(mealFoodDetail.getName() == null ? "" : mealFoodDetail.getName());
        //图片Initial
        updateImage(mealFoodDetail.getThumbnail() != null ? mealFoodDetail.getThumbnail() : "");
    }

    @Override
    protected void updateIconsAlpha(float alpha, ImageView back, ImageView share, ImageView collect) {
        // Above the toolbar alpha of 0.85 the back icon turns black, below it stays white; for
        // example 0.5 gives white.
        super.updateIconsAlpha(alpha, back, share, collect);
        //状态栏返回键染色
        back.setImageResource(alpha < 0.85f ?
                R.drawable.ico_return_white : R.drawable.ico_return_black);
    }

    @Override
    protected void bindDetailToFragment(DetectedFoodDetail detail, final QuantInteractFragment interactFragment) {
        // The button reads as save, even when no meal detail is present.
        interactFragment.setSaveText(this.getString(R.string.common_save));
        if(mealFoodDetail == null){
            return;
        }
        // Setting the saved unit first makes bindUnits keep it, because it replaces only
        // non-positive ids.
        postParam.setUnitId(mealFoodDetail.getUnitId());
        bindUnits(mealFoodDetail.getUnitList(), mealFoodDetail.getQuantity(), interactFragment);
    }

    @Override
    protected void saveMeal(LocalDate date, MealType mealType) {
        if(postParam == null){
            return;
        }
        // The result arrives in onParseSuccess under ModMealFoodReq.ID.
        new ModMealFoodReq(getParam().getItem().getUuid(), mealType, postParam, this, this, this).startRequest();
    }
}
