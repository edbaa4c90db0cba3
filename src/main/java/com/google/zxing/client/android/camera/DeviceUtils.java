/*
 * Builds a one-line diagnostic string describing the device: build fields, a BaseBehaviour dump
 * and, when camera permission is granted, the opened camera, its supported preview sizes, the
 * screen size and the chosen preview size. The single static method opens a camera itself and
 * releases it once its parameters have been read.
 */
package com.google.zxing.client.android.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.camera.open.OpenCamera;
import com.google.zxing.client.android.camera.open.OpenCameraInterface;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.BaseBehaviour;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * build display
     *   build product
     *   build sdk int
     *   build model
     *   base behaviour
     *   camera check
     *   screen resolution
     *   camera resolution
     *   best resolution
     */
    public static String getDeviceInfo() {

        // Every entry ends with a single space, so the result stays on one line.
        StringBuilder info = new StringBuilder();
        info.append("build display : ").append(Build.DISPLAY).append(" ");
        info.append("build product : ").append(Build.PRODUCT).append(" ");
        info.append("build sdk int : ").append(Build.VERSION.SDK_INT).append(" ");
        info.append("build model : ").append(Build.MODEL).append(" ");
        info.append(new BaseBehaviour().toString()).append(" ");

        // Permission is checked through the AppManager application context; without it the camera
        // section is replaced by a marker.
        if (ContextCompat.checkSelfPermission(AppManager.getInstance(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            // -1: no specific camera requested
            OpenCamera openCamera = OpenCameraInterface.open(-1);
            // Returning early keeps the build details already collected instead of failing.
            if (openCamera == null) {
                return info.toString();
            }
            info.append(openCamera.toString()).append(" ");
            Camera cameraObject = openCamera.getCamera();
            if (cameraObject == null) {
                return info.toString();
            }
            Camera.Parameters parameters = cameraObject.getParameters();

            List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
            // A null list is replaced by an empty one, so the loop appends nothing instead of
            // throwing.
            if (rawSupportedSizes == null) {
                rawSupportedSizes = new ArrayList<>();
            }

            info.append("Supported preview sizes ");
            for (Camera.Size s : rawSupportedSizes) {
                info.append(s.width).append("x").append(s.height).append(" ");
            }

            WindowManager wm = (WindowManager) AppManager.getInstance().getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            Point displayPoint = new Point();
            display.getSize(displayPoint);

            info.append("Screen resolution in current orientation: ").append(displayPoint).append(" ");
            // This entry and the next make the same call with the same inputs, so both print the
            // same size.
            info.append("Camera resolution: ").append(CameraConfigurationUtils.findBestPreviewSizeValue(parameters, displayPoint)).append(" ");
            info.append("Best available preview size: ").append(CameraConfigurationUtils.findBestPreviewSizeValue(parameters, displayPoint)).append(" ");
            // Only this path releases the camera; the early returns above happen when no Camera
            // object was obtained.
            openCamera.getCamera().release();

        } else {
            info.append("======= ").append("no camera permission granted").append(" =======");
        }

        return info.toString();
    }

}
