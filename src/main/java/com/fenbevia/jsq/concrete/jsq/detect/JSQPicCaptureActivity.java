/*
 * Capture screen that reuses VipPicCaptureActivity but sends the captured image to
 * JSQPicDetectActivity, passing on the optional date and meal type. It stays open under the detect
 * screen and closes itself when FINISH_PIC_CAPTURE_TAG is broadcast, which JSQPicDetectActivity
 * sends after opening a food detail page.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.camera.vip.VipPicCaptureActivity;

import org.threeten.bp.LocalDate;

/**
 * 拍照页，拍完后跳转到识别页
 */

public class JSQPicCaptureActivity extends VipPicCaptureActivity {

    /** 关闭拍照页面的广播tag */
    public static final String FINISH_PIC_CAPTURE_TAG = "finish_pci_capture";
    /**
     * The isFinishing check avoids calling finish again if the activity is already closing.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    public static Intent getCaptureIntent(Context context) {
        return getCaptureIntent(context, null, null);
    }

    /**
     * The parent builds the extras; only the target class is swapped, so both screens read the
     * same date and type extras.
     */
    public static Intent getCaptureIntent(Context context, @Nullable LocalDate date, @Nullable MealType type) {
        Intent intent = VipPicCaptureActivity.getCaptureIntent(context, date, type);
        intent.setClass(context, JSQPicCaptureActivity.class);
        return intent;
    }

    @Override
    protected void startDetecting(String croppedFile, String savedFile, @Nullable LocalDate date, @Nullable MealType type) {
        // Passes date and type on, so the detail page can file the meal under them.
        startActivity(JSQPicDetectActivity.getDetectingIntent(this, croppedFile, savedFile, date, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the broadcast can close this
        // activity while the detect screen covers it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(FINISH_PIC_CAPTURE_TAG));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
    }
}
