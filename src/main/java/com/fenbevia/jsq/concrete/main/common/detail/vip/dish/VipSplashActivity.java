/*
 * Shows a splash with the detected food's cropped image and name, then after 2500 ms opens either
 * QuantFoodDetailActivity or DishFoodDetailActivity and finishes. The intent from
 * getVipSplashIntent carries the DetectParam, date, meal type and a "quantity" flag; the flag
 * picks the target and the other three are passed on. The delayed task is posted on the image view
 * and removed in onDestroy, so it cannot start a detail screen after the splash is destroyed.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.dish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import org.threeten.bp.LocalDate;

/**
 * @deprecated 已弃用，会员专单页
 */
@Deprecated
public class VipSplashActivity extends BaseFragmentActivity {

    private ImageView mSplashView;
    private Runnable mOpenDetailTask;

    public static Intent getVipSplashIntent(Context context, DetectParam detail, boolean isQuant) {
        return getVipSplashIntent(context, detail, isQuant, null, null);
    }

    public static Intent getVipSplashIntent(Context context, DetectParam detail, boolean isQuant, @Nullable LocalDate date
            , @Nullable MealType mealType) {
        Intent intent = new Intent(context, VipSplashActivity.class);
        intent.putExtra("detail", detail);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        intent.putExtra("quantity", isQuant);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.vip_food_detail_splash_layout);

        final DetectParam detail = (DetectParam) getIntent().getSerializableExtra("detail");
        // Without a detail there is nothing to show; this return comes before the task is posted,
        // so mSplashView stays null and onDestroy skips the removal.
        if (detail == null) {
            finish();
            return ;
        }
        //图片
        ImageView viewById = (ImageView) findViewById(R.id.common_image_view);
        ImageUtil.getInstance().loadImage("file://" + detail.getCropPath(), viewById);
        ((TextView) findViewById(R.id.name))
                .setText(detail.getItem() != null && detail.getItem().getName()!= null? detail.getItem().getName() : "");

        final LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        final MealType mealType = (MealType) getIntent().getSerializableExtra("type");

        //延时2.5秒
        mSplashView = viewById;
        // The Runnable is kept in a field so onDestroy can cancel this exact task.
        viewById.postDelayed(mOpenDetailTask = new Runnable() {
            @Override
            public void run() {
                // The default is false, so a missing flag opens the dish detail.
                if (getIntent().getBooleanExtra("quantity", false)) {
                    startActivity(QuantFoodDetailActivity.newDetailIntent(VipSplashActivity.this, detail, mealType, date));
                }else {
                    startActivity(DishFoodDetailActivity.newDetailIntent(VipSplashActivity.this, detail, mealType, date));
                }
                // Finishing removes the splash, so going back skips it.
                finish();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        if (mSplashView != null) {
            mSplashView.removeCallbacks(mOpenDetailTask);
        }
        super.onDestroy();
    }
}
