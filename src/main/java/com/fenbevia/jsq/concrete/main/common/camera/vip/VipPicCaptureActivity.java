/*
 * Capture screen variant that carries an optional date and meal type in its launch intent. When
 * the base capture activity reports an image, it hands them, with the captured picture path, to
 * the VIP detecting screen.
 */
package com.fenbevia.jsq.concrete.main.common.camera.vip;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.detect.vip.VipPicDetectingActivity;

import org.threeten.bp.LocalDate;

@PageCodeProvider(getPageCode = "pic_capture")
public class VipPicCaptureActivity extends PicCaptureActivity {

    public static Intent getCaptureIntent(Context context) {
        return getCaptureIntent(context, null, null);
    }

    public static Intent getCaptureIntent(Context context, @Nullable LocalDate date, @Nullable MealType type) {
        Intent intent = new Intent(context, VipPicCaptureActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }

    protected void startDetecting(String picPath, String imgUrl, @Nullable LocalDate date, @Nullable MealType type) {
        Intent intent = VipPicDetectingActivity.getDetectingIntent(this, picPath, date, type);
        startActivity(intent);
    }

    @Override
    protected void onImageReady(String picPath, String imgUrl) {
        // Reads back the extras written by getCaptureIntent; both are null when the one-argument
        // factory was used.
        startDetecting(picPath, imgUrl, (LocalDate) getIntent().getSerializableExtra("date"), (MealType) getIntent().getSerializableExtra("type"));
    }
}
