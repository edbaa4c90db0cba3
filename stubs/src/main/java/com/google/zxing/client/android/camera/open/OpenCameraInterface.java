// A stand-in for the zxing Android client (com.google.zxing.client.android), which can't be had here.
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

/**
 * Opens a camera. Where the system has none, as here, it gives the stand-in device camera, which
 * has no hardware camera and shows the frames a run or test hands to CameraManager.setFrame.
 */
public final class OpenCameraInterface {

    private OpenCameraInterface() {
    }

    /**
     * @param cameraId the camera to open, or -1 for the first back-facing one
     * @return the camera, or null when the camera asked for does not exist
     */
    public static OpenCamera open(int cameraId) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return cameraId > 0 ? null : new OpenCamera(0, null, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        }
        int index = cameraId;
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (index < 0) {
            index = 0;
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= count) {
            return null;
        }
        Camera.getCameraInfo(index, info);
        return new OpenCamera(index, Camera.open(index), info.facing, info.orientation);
    }
}
