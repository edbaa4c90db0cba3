// A stand-in for the zxing Android client (com.google.zxing.client.android), which can't be had here.
package com.google.zxing.client.android.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/** Picks camera settings from what the camera supports. */
public final class CameraConfigurationUtils {

    private CameraConfigurationUtils() {
    }

    /**
     * The supported preview size whose shape is closest to the screen's (either way round), the
     * larger one on a tie; the camera's current preview size when it lists none.
     */
    public static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        if (sizes == null || sizes.isEmpty()) {
            return current == null ? new Point(screenResolution) : new Point(current.width, current.height);
        }
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = null;
        float bestDistortion = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float distortion = Math.abs(ratio - screenRatio);
            if (best == null || distortion < bestDistortion
                    || (distortion == bestDistortion && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDistortion = distortion;
            }
        }
        return new Point(best.width, best.height);
    }
}
