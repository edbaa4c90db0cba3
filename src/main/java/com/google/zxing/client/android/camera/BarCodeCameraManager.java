package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class BarCodeCameraManager extends CameraManager {

    public static final float FRAME_WIDTH_HEIGHT_RADIO = 3.0f / 7.0f;

    public static final int TOP_OFF_SET_IN_DENOMINATOR = 4;

    public BarCodeCameraManager(Context context) {
        super(context);
    }

    @Override
    public int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        // Target is 90% of the screen dimension, clamped to the hard limits; e.g. a 1080-pixel
        // width gives 972, which is capped to 850.
        int dim = 9 * resolution / 10;
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user where to place the
     * barcode. This target helps with alignment as well as forces the user to hold the device
     * far enough away to ensure the image will be in focus.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    @Override
    public synchronized Rect getFramingRect() {
        // Computed once and cached; with no camera nothing is cached, so a later call computes it
        // again.
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            Point point = new Point();
            display.getSize(point);

            // frame width is kept between 300 and 850 pixels
            int width = findDesiredDimensionInRange(point.x,
                    300, 850);

            // Height is 3/7 of width, so an 850-pixel frame is 364 pixels tall.
            int height = (int) (width * FRAME_WIDTH_HEIGHT_RADIO);

            int leftOffset = (point.x - width) / 2;
            // A quarter of the spare vertical space goes above the frame, placing it above center.
            int topOffset = (point.y - height) / TOP_OFF_SET_IN_DENOMINATOR;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

}
