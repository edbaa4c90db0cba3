/*
 * Drives the barcode scan screen with a synthesized camera frame. A Code 128 image is rendered,
 * written as a one-byte-per-pixel frame turned a quarter, and handed to CameraManager.setFrame
 * before the activity starts. The preview surface's callbacks are then fired by hand so scanning
 * begins, and the test waits for the activity to finish and start the done page. clearFrame resets
 * the shared frame after each test so it cannot reach another test.
 */
package com.fenbevia.jsq.base;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.jsq.concrete.mine.nonvip.ActivateDoneActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The barcode scan screen decodes an activation code and sends it on. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeTest {

    @After
    public void clearFrame() {
        CameraManager.setFrame(null, 0, 0);
    }

    @Test
    public void aScannedBarcodeIsSentAndOpensTheDonePage() throws Exception {
        TestSession.signIn("1001");
        BitMatrix code = new Code128Writer().encode("JSQ8A2K5", BarcodeFormat.CODE_128, 400, 120);
        // The matrix size is read back rather than assumed from the 400 by 120 requested.
        int w = code.getWidth();
        int h = code.getHeight();
        // The camera frame lies turned a quarter to the left; the scanner turns it back before decoding.
        byte[] frame = new byte[w * h];
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                // Source pixel (c, r) lands at row w-1-c and column r of a frame h wide; the
                // top-left pixel (0, 0) goes to index (w-1)*h, the start of the last row. Bars
                // become 0 and gaps 255.
                frame[r + (w - 1 - c) * h] = (byte) (code.get(c, r) ? 0 : 255);
            }
        }
        // The size is given as h and w because the turned frame is h pixels across and w pixels
        // down, matching the indexing above.
        CameraManager.setFrame(frame, h, w);

        ScanBarcodeActivity activity = Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();
        // Idling the main looper runs work the activity posted during setup before the surface is
        // announced.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates the surface on its own, so every registered callback is told
        // of it directly to start the camera path.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivateDoneActivity.class.getName(), next.getComponent().getClassName());
    }
}
