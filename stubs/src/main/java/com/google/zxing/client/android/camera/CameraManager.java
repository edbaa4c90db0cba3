// A stand-in for the zxing Android client (com.google.zxing.client.android), which can't be had here.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.camera.open.OpenCamera;
import com.google.zxing.client.android.camera.open.OpenCameraInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Opens and closes the camera, runs its preview and hands preview frames to a handler as a
 * message (obj: the bytes, arg1: width, arg2: height). The stand-in device camera shows what a
 * run or test put before it with {@link #setFrame}; a frame request made while it shows nothing
 * is answered once a frame is set.
 */
public class CameraManager {
    protected static final String TAG = CameraManager.class.getSimpleName();

    private static final Object FRAME_LOCK = new Object();
    private static byte[] frameData;
    private static int frameWidth;
    private static int frameHeight;
    private static final List<FrameRequest> pendingRequests = new ArrayList<>();

    protected final Context context;
    private final CameraConfigurationManager configManager;
    protected OpenCamera camera;
    private AutoFocusManager autoFocusManager;
    protected Rect framingRect;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
    }

    /**
     * Puts a frame before the stand-in device camera: width x height luminance bytes, optionally
     * followed by chroma as in NV21. It stays there until the next call; null clears it.
     */
    public static void setFrame(byte[] data, int width, int height) {
        List<FrameRequest> answered;
        synchronized (FRAME_LOCK) {
            frameData = data;
            frameWidth = width;
            frameHeight = height;
            if (data == null) {
                return;
            }
            answered = new ArrayList<>(pendingRequests);
            pendingRequests.clear();
        }
        for (FrameRequest request : answered) {
            deliver(request.handler, request.message, data, width, height);
        }
    }

    private static void deliver(Handler handler, int message, byte[] data, int width, int height) {
        handler.obtainMessage(message, width, height, data.clone()).sendToTarget();
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        OpenCamera theCamera = camera;
        if (theCamera == null) {
            theCamera = OpenCameraInterface.open(-1);
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        configManager.initFromCameraParameters(theCamera);
        configManager.setDesiredCameraParameters(theCamera);
        if (theCamera.getCamera() != null) {
            theCamera.getCamera().setPreviewDisplay(holder);
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            if (camera.getCamera() != null) {
                camera.getCamera().release();
            }
            camera = null;
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            if (camera.getCamera() != null) {
                camera.getCamera().startPreview();
            }
            previewing = true;
            autoFocusManager = createAutoFocusManager(context, camera.getCamera());
            autoFocusManager.start();
        }
    }

    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            if (camera.getCamera() != null) {
                camera.getCamera().stopPreview();
            }
            previewing = false;
        }
        synchronized (FRAME_LOCK) {
            Iterator<FrameRequest> it = pendingRequests.iterator();
            while (it.hasNext()) {
                if (it.next().manager == this) {
                    it.remove();
                }
            }
        }
    }

    protected AutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        return new AutoFocusManager(context, camera, 2000L);
    }

    /** Sends the next preview frame to the handler as the given message; nothing while not previewing. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        OpenCamera theCamera = camera;
        if (theCamera == null || !previewing) {
            return;
        }
        if (theCamera.getCamera() != null) {
            theCamera.getCamera().setOneShotPreviewCallback((data, hardware) -> {
                Camera.Size size = hardware.getParameters().getPreviewSize();
                deliver(handler, message, data, size.width, size.height);
            });
            return;
        }
        byte[] data;
        int width, height;
        synchronized (FRAME_LOCK) {
            data = frameData;
            width = frameWidth;
            height = frameHeight;
            if (data == null) {
                pendingRequests.add(new FrameRequest(this, handler, message));
                return;
            }
        }
        deliver(handler, message, data, width, height);
    }

    public CameraConfigurationManager getConfigManager() {
        return configManager;
    }

    /**
     * The rectangle on the screen, in window coordinates, where the user should hold the code: a
     * centred square; null while the camera is closed.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screen = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(screen);
            int side = findDesiredDimensionInRange(Math.min(screen.x, screen.y), 240, 1000);
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    /** Five eighths of the given screen dimension, kept within the hard limits. */
    public int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        int dim = 5 * resolution / 8;
        return Math.max(hardMin, Math.min(dim, hardMax));
    }

    /** A luminance source over the whole frame, of the given width and height. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    private static final class FrameRequest {
        final CameraManager manager;
        final Handler handler;
        final int message;

        FrameRequest(CameraManager manager, Handler handler, int message) {
            this.manager = manager;
            this.handler = handler;
            this.message = message;
        }
    }
}
