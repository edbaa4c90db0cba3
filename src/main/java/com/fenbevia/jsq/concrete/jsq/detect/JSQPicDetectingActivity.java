/*
 * Runs the inherited photo-detection flow but sends its capture step and its detail screens to
 * this module's own activities. The launch intent is built by the parent and only retargeted here.
 * When a dish is detected, openDetailByType reads the "date" and "type" extras back and picks the
 * splash or the quantitative detail screen.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.JSQPicDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.main.common.detail.vip.dish.VipSplashActivity;
import com.fenbevia.jsq.concrete.main.common.detect.vip.VipPicDetectingActivity;

import org.threeten.bp.LocalDate;

/**
 * 普通识别界面(弃用)
 */
@Deprecated
public class JSQPicDetectingActivity extends VipPicDetectingActivity {

    public static Intent getDetectingIntent(Context context, String picPath, @Nullable LocalDate date, @Nullable MealType type) {
        Intent intent = VipPicDetectingActivity.getDetectingIntent(context, picPath, date, type);
        // setClass changes only the target component, so every extra the parent put on the intent
        // (picture path, date, meal type) is kept.
        intent.setClass(context, JSQPicDetectingActivity.class);
        return intent;
    }

    @Override
    protected Intent buildCaptureIntent(@Nullable LocalDate date, @Nullable MealType type) {
        return JSQPicCaptureActivity.getCaptureIntent(this, date, type);
    }

    @Override
    protected void openDetailByType(DetectParam param, DetectedFoodDetail detail) {
        JSQPicDetectParam picDetectParam = new JSQPicDetectParam(param);
        // Either extra may be null, since getDetectingIntent accepts null for both date and type,
        // and the null is passed on unchanged to the next screen.
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        Intent intent;
        // Dishes flagged by isYateDish go to the splash screen, which also receives the
        // quantitative flag; every other dish opens the quantitative detail screen directly.
        if (detail.isYateDish()) {
            intent = VipSplashActivity.getVipSplashIntent(this, picDetectParam, detail.isQuantitative(), date, type);
        } else {
            intent = QuantFoodDetailActivity2.newDetailIntent(this, picDetectParam, type, date);
        }
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are cleared instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
