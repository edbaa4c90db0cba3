/*
 * ZXing camera manager that changes only how autofocus is created, passing 2000 to each new
 * AutoFocusManager along with the context and camera.
 */
package com.fenbevia.jsq.concrete.main.common.camera;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.client.android.camera.AutoFocusManager;
import com.google.zxing.client.android.camera.CameraManager;

public class PreviewCameraManager extends CameraManager {
    public PreviewCameraManager(Context context) {
        super(context);
    }

    @Override
    protected AutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        return new AutoFocusManager(context, camera, 2000);
    }
}
