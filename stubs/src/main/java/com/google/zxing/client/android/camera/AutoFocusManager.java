// A stand-in for the zxing Android client (com.google.zxing.client.android), which can't be had here.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the camera to focus again every interval while started. The stand-in device camera (a
 * null camera) has nothing to focus.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {
    private final Camera camera;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focus = this::focus;
    private boolean stopped = true;

    public AutoFocusManager(Context context, Camera camera, long intervalMillis) {
        this.camera = camera;
        this.intervalMillis = intervalMillis;
    }

    synchronized void start() {
        stopped = false;
        focus();
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focus);
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                // the camera may already be released
            }
        }
    }

    private synchronized void focus() {
        if (stopped || camera == null) {
            return;
        }
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            handler.postDelayed(focus, intervalMillis);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (!stopped) {
            handler.postDelayed(focus, intervalMillis);
        }
    }
}
