/*
 * Non-VIP variant of the detecting screen. It builds its launch intent from the shared
 * PicDetectingActivity intent and opens the non-VIP food detail page for a chosen item. It
 * supplies the non-VIP empty fragment when nothing is found and returns to the non-VIP camera when
 * the user retakes. Each of these is a hook overridden from DetectHeadActivity.
 */
package com.fenbevia.jsq.concrete.main.common.detect.nonvip;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity2;
import com.fenbevia.jsq.concrete.main.common.detect.DetectHeadActivity;
import com.fenbevia.jsq.concrete.main.common.detect.PicDetectingActivity;

/**
 * 拍照识图页面
 */
@Deprecated
@PageCodeProvider(getPageCode = "recognition_success")
public class NonVIpPicDetectingActivity extends DetectHeadActivity {

    public static Intent getDetectingIntent(Context context, String imagePath) {
        // Keeps every extra set by PicDetectingActivity.newDetectIntent and only changes the
        // target class, so the image path is carried in whatever extra that method uses.
        Intent intent = PicDetectingActivity.newDetectIntent(imagePath);
        intent.setClass(context, NonVIpPicDetectingActivity.class);
        return intent;
    }

    @Override
    protected void openDetectItem(DetectResult result, String imagePath, DetectItem detectItem) {
        // The same imagePath is passed for both path arguments of DetectParam.
        Intent intent = NonVipFoodDetailActivity2.getDetailIntent(this, new DetectParam(result.getDetectId(), imagePath, imagePath, detectItem));
        startActivity(intent);
    }

    @Override
    protected Fragment createEmptyFragment() {
        return new NonDishFragment();
    }

    @Override
    public void onClickDetectItem(DetectResult result, DetectItem item) {
        // Records the tap first, then lets the base class handle the item.
        trackOperation("goto_recognition_food_detail");
        super.onClickDetectItem(result, item);
    }

    @Override
    public void onPhotoAgain() {
        // finish() removes this screen from the back stack, so pressing back on the new camera
        // does not return to the old result.
        startActivity(new Intent(this, NoVipPicCaptureActivity.class));
        finish();
    }
}
