// A stand-in for the zxing Android client (com.google.zxing.client.android), which can't be had here.
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

/**
 * An opened camera: its index, which way it faces, how its image is turned, and the hardware
 * camera, which is null for the stand-in device camera.
 */
public final class OpenCamera {
    private final int index;
    private final Camera camera;
    private final int facing;
    private final int orientation;

    public OpenCamera(int index, Camera camera, int facing, int orientation) {
        this.index = index;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT. */
    public int getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        return "Camera #" + index + " : " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "FRONT" : "BACK")
                + ',' + orientation + (camera == null ? " (stand-in)" : "");
    }
}
