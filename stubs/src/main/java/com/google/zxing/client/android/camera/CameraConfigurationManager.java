// A stand-in for the zxing Android client (com.google.zxing.client.android), which can't be had here.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.zxing.client.android.camera.open.OpenCamera;

/** Works out how the camera's image is turned against the screen, and its preview size. */
public final class CameraConfigurationManager {
    private final Context context;
    private int cwNeededRotation;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(OpenCamera camera) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayRotation;
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            default:
                displayRotation = 0;
        }
        if (camera.getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cwNeededRotation = (360 - (camera.getOrientation() + displayRotation) % 360) % 360;
        } else {
            cwNeededRotation = (camera.getOrientation() - displayRotation + 360) % 360;
        }
        screenResolution = new Point();
        display.getSize(screenResolution);
        cameraResolution = camera.getCamera() == null ? null
                : CameraConfigurationUtils.findBestPreviewSizeValue(camera.getCamera().getParameters(), screenResolution);
    }

    /**
     * This sets only the preview size and display orientation, and takes no safe-mode flag; the
     * zxing client also applies focus, torch, exposure and scene settings from its preferences.
     */
    void setDesiredCameraParameters(OpenCamera camera) {
        Camera hardware = camera.getCamera();
        if (hardware == null) {
            return;
        }
        Camera.Parameters parameters = hardware.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        hardware.setParameters(parameters);
        hardware.setDisplayOrientation(cwNeededRotation);
    }

    /** Clockwise degrees by which the camera's image must turn to stand upright on the screen. */
    public int getCwNeededRotation() {
        return cwNeededRotation;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
