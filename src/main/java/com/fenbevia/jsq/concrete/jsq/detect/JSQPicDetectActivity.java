/*
 * Detects food in a captured image and routes the result to a follow-up screen. An empty result
 * opens DefaultResultActivity with the default items. Otherwise showDetectResult builds a
 * DetectParam and starts a detail request; onParseSuccess catches its reply and openFoodDetail
 * picks a detail page by the dish flags. Date and meal type ride along in the intent extras from
 * getDetectingIntent to whichever page opens, and once that page opens this screen finishes and
 * broadcasts to close the capture screen.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.JSQPicDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq2;
import com.fenbevia.jsq.concrete.jsq.detail.PostDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detect.DefaultResultActivity;
import com.fenbevia.jsq.concrete.main.common.detect.PicDetectActivity;
import com.fenbevia.jsq.request.MultiLoader;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * 拍照识别页
 */

public class JSQPicDetectActivity extends PicDetectActivity {
    /**
     * Date and type may be null; they are read back as extras in onEmptyDetectResult and
     * openFoodDetail.
     */
    public static Intent getDetectingIntent(Context context, String imagePath, String cropPath, @Nullable LocalDate date, @Nullable MealType mealType) {
        Intent intent = PicDetectActivity.newDetectIntent(imagePath, cropPath);
        intent.setClass(context, JSQPicDetectActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    @Override
    protected void showDetectResult(DetectResult item, String imagePath, String cropPath, DetectItem item1, List<DetectItem> items) {
        // The item list is copied into a new ArrayList for the param; the reply comes back in
        // onParseSuccess under DetectedFoodDetailReq.ID.
        DetectParam param = new DetectParam(item.getDetectId(), imagePath, cropPath, item1, new ArrayList<>(items));
        new DetectedFoodDetailReq2(param, this, this).startRequest();
    }

    @Override
    protected void onEmptyDetectResult(DetectResult item, String imgPath, String cropPath) {
        // With no match the default items are offered and the picked item is null; this screen
        // finishes so Back doesn't return to it.
        Intent intent = DefaultResultActivity.newResultIntent(this,
                new DetectParam(item.getDetectId(), imgPath, cropPath, null, new ArrayList<>(item.getDefaultItems())),
                item,
                imgPath,
                cropPath, (LocalDate) getIntent().getSerializableExtra("date"), (MealType) getIntent().getSerializableExtra("type"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onParseSuccess(Object item, int requestCode, MultiLoader<?> request) {
        switch (requestCode){
            case DetectedFoodDetailReq.ID:
                // The cast assumes this code only comes from the DetectedFoodDetailReq2 started in
                // showDetectResult, whose param is read back here; every other code goes to the
                // parent.
                DetectedFoodDetailReq2 req2 = (DetectedFoodDetailReq2) request;
                DetectedFoodDetail detailItem = (DetectedFoodDetail) item;
                openFoodDetail(req2.getParam(), detailItem);
                break;
            default:
                super.onParseSuccess(item, requestCode, request);
                break;
        }
    }

    /**
     * 打开餐次饮食具体化页
     *
     * @param param      检测参数
     * @param detailItem 检测返回的数据
     */
    protected void openFoodDetail(DetectParam param, DetectedFoodDetail detailItem) {
        JSQPicDetectParam picDetectParam = new JSQPicDetectParam(param);
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        Intent intent;
        // Yate dishes go to QuantFoodDetailActivity with true when quantitative, else to
        // PostDishFoodDetailActivity; all other food goes to QuantFoodDetailActivity with false.
        if(detailItem.isYateDish()){
            if(detailItem.isQuantitative()) {
                intent = QuantFoodDetailActivity.newDetailIntent(this, picDetectParam, type, date, true);
            }else{
                intent = PostDishFoodDetailActivity.newDetailIntent(this, picDetectParam,type,date);
            }
        }else{
            intent = QuantFoodDetailActivity.newDetailIntent(this, picDetectParam, type, date,false);
        }
        // After starting the detail page, this screen finishes and the broadcast closes
        // JSQPicCaptureActivity, so neither stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(JSQPicCaptureActivity.FINISH_PIC_CAPTURE_TAG));
    }
}
