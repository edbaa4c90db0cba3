/*
 * Checks that the scan screen decodes a QR code from a camera frame and returns its text. The
 * frame is set on CameraManager before the activity starts. The surface callbacks are fired by
 * hand to start the camera path. clearFrame resets the static frame after each test so it cannot
 * leak into later tests.
 */
package com.fenbevia.jsq.core;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The scan screen decodes a code from a camera frame and returns its text. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void clearFrame() {
        CameraManager.setFrame(null, 0, 0);
    }

    @Test
    public void aQrCodeBeforeTheCameraIsReturnedAsText() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://localhost:18443/s/42", BarcodeFormat.QR_CODE, 240, 240);
        // One byte per pixel, row after row: width times height luminance values.
        byte[] frame = new byte[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // A set module becomes 0 (black) and an unset one 255 (white), so the code reads
                // as dark on light.
                frame[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        CameraManager.setFrame(frame, code.getWidth(), code.getHeight());

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not call its callbacks by itself, so surfaceCreated is invoked on
        // each of them to start preview and decoding.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Decoding finishes off the test thread, and the activity finishes once a code is found,
        // so the test polls for that.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://localhost:18443/s/42", shadowOf(activity).getResultIntent().getStringExtra("URL"));
    }
}
