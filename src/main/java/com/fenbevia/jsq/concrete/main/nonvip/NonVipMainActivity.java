/*
 * Non-VIP version of the main screen: it supplies the non-VIP MainFragment as the main tab and
 * turns every save-meal action into a photo capture.
 */
package com.fenbevia.jsq.concrete.main.nonvip;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.MainActivity;
import com.fenbevia.jsq.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;

import org.threeten.bp.LocalDate;

@PageCodeProvider(getPageCode = "record_non_vip")
public class NonVipMainActivity extends MainActivity {

    @Override
    protected void saveMealRecord(@Nullable LocalDate date, @Nullable MealType type) {
        // Date and meal type are ignored, and the capture screen always opens behind the camera
        // permission activity.
        Intent intent = new Intent(this, NoVipPicCaptureActivity.class);
        startActivity(CheckCamPermissionActivity.newPermissionIntent(this, intent));
    }

    @Override
    protected Fragment createMainFragment() {
        return new MainFragment();
    }
}
