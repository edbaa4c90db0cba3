/*
 * VIP detecting screen. When the user picks a recognised item, it requests the item's details
 * instead of opening a page at once, and when the reply arrives it chooses one of three detail
 * pages. An optional date and meal type travel in the launch intent under "date" and "type". They
 * are read back when the detail page is chosen and when a photo is retaken, and are passed on to
 * both. The activity itself is given to the detail request as its callbacks, and onParseSuccess
 * handles the result.
 */
package com.fenbevia.jsq.concrete.main.common.detect.vip;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq2;
import com.fenbevia.jsq.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.dish.VipSplashActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.nondish.NoDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detect.DetectHeadActivity;
import com.fenbevia.jsq.concrete.main.common.detect.PicDetectingActivity;
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

@Deprecated
public class VipPicDetectingActivity extends DetectHeadActivity {

    public static Intent getDetectingIntent(Context context, String imagePath){
        // The short form passes a null date and meal type, and the later getSerializableExtra
        // reads return null for both.
        return getDetectingIntent(context, imagePath, null, null);
    }

    @Override
    protected void openDetectItem(DetectResult result, String imagePath, DetectItem detectItem) {
        DetectParam param = new DetectParam(result.getDetectId(), imagePath, imagePath, detectItem);
        new DetectedFoodDetailReq2(param, this, this, this).startRequest();
    }

    @Override
    protected Fragment createEmptyFragment() {
        return new NonDishFragment();
    }

    @Override
    public void onParseSuccess(Object respData, int method, MultiLoader<?> loader) {
        // A reply tagged with DetectedFoodDetailReq.ID is cast to a DetectedFoodDetailReq2 loader,
        // so that request must report this ID. Every other reply goes to the base class.
        if(method == DetectedFoodDetailReq.ID){
            DetectedFoodDetailReq2 req = (DetectedFoodDetailReq2) loader;
            DetectedFoodDetail detail = (DetectedFoodDetail) respData;
            openDetailByType(req.getParam(), detail);

        }else {
            super.onParseSuccess(respData, method, loader);

        }
    }

    @Override
    public void onPhotoAgain() {
        // Both values may be null when the activity was started through the two-argument
        // getDetectingIntent.
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        MealType mealType = (MealType) getIntent().getSerializableExtra("type");
        startActivity(buildCaptureIntent(date, mealType));
        finish();

    }



    public static Intent getDetectingIntent(Context context, String imagePath, @Nullable LocalDate date, @Nullable MealType mealType){
        Intent intent = PicDetectingActivity.newDetectIntent(imagePath);
        intent.setClass(context, VipPicDetectingActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    protected void openDetailByType(DetectParam foodData, DetectedFoodDetail detail){
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        MealType mealType = (MealType) getIntent().getSerializableExtra("type");
        Intent intent = null;
        // A Yate dish goes through VipSplashActivity, which is given the quantitative flag. Any
        // other dish goes straight to the quantitative detail page or the non-dish detail page,
        // depending on isQuantitative.
        if(detail.isYateDish()){
            intent = VipSplashActivity.getVipSplashIntent(this, foodData, detail.isQuantitative(), date, mealType);

        }else {
            intent = detail.isQuantitative() ?
                    QuantFoodDetailActivity.newDetailIntent(this, foodData, mealType, date):
                    NoDishFoodDetailActivity.newDetailIntent(this, foodData, mealType, date);//去定性菜品详情页
        }
        startActivity(intent);
    }

    /**
     * Overridable hook that onPhotoAgain uses to choose the capture screen for a retake.
     */
    protected Intent buildCaptureIntent(@Nullable LocalDate date, @Nullable MealType mealType) {
        return VipPicCaptureActivity.getCaptureIntent(this, date, mealType);
    }
}
