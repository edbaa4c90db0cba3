/*
 * Runs a camera barcode scanner: the preview is drawn on a SurfaceView, and frames are requested
 * one at a time, decoded with ZXing and reported to the host activity. surfaceCreated opens the
 * camera and sends the first frame request to ScanHandler. After each frame, decode schedules the
 * next request from a background thread, with a delay that depends on success, failure or a pause
 * reported by the host. onResume starts this cycle; onPause closes the camera and drops pending
 * frames. The protected hooks can replace the layout, the camera manager and the accepted formats.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.ViewfinderResultPointCallback;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.fenbevia.jsq.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BaseScanFragment extends Fragment implements SurfaceHolder.Callback{

    /**
     * Delays, in milliseconds, before the next frame is requested. LONG follows a successful
     * decode, MIDDLE is the retry interval while the host reports a pause, and SHORT follows a
     * frame with no code.
     */
    public static final long SCAN_SLEEP_LONG = 3000;
    public static final long SCAN_SLEEP_MIDDLE = 1200;
    public static final long SCAN_SLEEP_SHORT = 700;

    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private MultiFormatReader multiFormatReader;
    /**
     * Created lazily by whichever of surfaceCreated or requestPreviewFrame needs it first, then
     * reused. Reusing it lets onPause remove its pending decode messages.
     */
    private BaseScanFragment.ScanHandler handler;
    private OnScanSuccessListener onScanSuccessListener;
    private OnScanPauseListener onScanPauseListener;

    /**
     * Holds the fragment weakly, so a queued frame message does not keep a destroyed fragment
     * alive. Frames that arrive after the fragment is gone or has no activity are dropped.
     */
    private static class ScanHandler extends Handler {

        private WeakReference<BaseScanFragment> fragmentWeakReference;

        public ScanHandler(BaseScanFragment fragment) {
            this.fragmentWeakReference = new WeakReference<BaseScanFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == R.id.decode){
                BaseScanFragment fragment = fragmentWeakReference.get();
                if(fragment != null && fragment.getActivity() != null){
                    // The message's obj, arg1 and arg2 are read as the frame bytes, the width and
                    // the height.
                    fragment.decode((byte[])msg.obj, msg.arg1, msg.arg2);
                }
            }
        }
    }

    public interface OnScanSuccessListener{
        void onScanSuccess(Result result);
    }

    public interface OnScanPauseListener{
       /**
        * Returning true holds scanning: requestPreviewFrame then re-checks every SCAN_SLEEP_MIDDLE
        * ms instead of asking for a frame.
        */
       boolean isScanPause();
    }

    /**
     * Sleeps on a new thread so the caller is not blocked. It checks both before and after the
     * sleep that the activity exists and is not finishing, so no frame is requested for a closing
     * screen.
     */
    private void requestPreviewFrame(final  long delayMillis){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(getActivity() == null || getActivity().isFinishing()){
                        return;
                    }
                    Thread.sleep(delayMillis);
                    if(getActivity() == null || getActivity().isFinishing()){
                        return;
                    }
                    if(onScanPauseListener != null && onScanPauseListener.isScanPause()){
                        requestPreviewFrame(SCAN_SLEEP_MIDDLE);
                    }else {
                        cameraManager.requestPreviewFrame(handler == null ? handler = new ScanHandler(BaseScanFragment.this) : handler, R.id.decode);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void decode(byte[] datas,int width,int height){
        try {
            // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) moves to row x,
            // column height-1-y of an image that is height wide. For width 4 and height 3, pixel
            // (1, 0) at index 1 lands at 1*3+3-0-1 = 5. Only the first width*height bytes are
            // moved; the rest stay zero.
            byte[] rotatedData = new byte[datas.length];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = datas[x + y * width];
            }

            Result result = null;
            // Width and height are swapped here to match the rotated buffer.
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(rotatedData, height, width);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    result = multiFormatReader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    // The reader is reset after every attempt, whether it decoded, found nothing
                    // or threw, so the next frame starts from a clean state.
                    multiFormatReader.reset();
                }
            }

            // Both branches schedule the next frame, which keeps the loop running. On success, the
            // listener is called before the longer wait is scheduled.
            if(result!=null){
                if(onScanSuccessListener != null){
                    onScanSuccessListener.onScanSuccess(result);
                }
                requestPreviewFrame(SCAN_SLEEP_LONG);
            }else{
                requestPreviewFrame(SCAN_SLEEP_SHORT);
            }

        }catch (RuntimeException e){
            // When anything throws, no next frame is requested, so scanning stays stopped until
            // surfaceCreated runs again.
            e.printStackTrace();
        }
    }

    @Nullable
    public Result decodeFile(int width,int height,int[] datas) {
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width,height,datas);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result = multiFormatReader.decodeWithState(bitmap);
            if (result == null) {
              return null;
            } else {
                return result;
            }
        } catch (ReaderException | RuntimeException re) {
            re.printStackTrace();
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners are optional and can only come from the host activity. Without them,
        // results are not reported and scanning never pauses.
        if(context instanceof OnScanSuccessListener){
            this.onScanSuccessListener = (OnScanSuccessListener) context;
        }

        if(context instanceof OnScanPauseListener){
            this.onScanPauseListener = (OnScanPauseListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(inflater);
        surfaceView= (SurfaceView) view.findViewById(R.id.preview_view);
        // The camera manager is built from the application context and must exist before it is
        // handed to the viewfinder below.
        cameraManager=createCameraManager(getContext().getApplicationContext());
        viewfinderView= (ViewfinderView) view.findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        return view;
    }

    @Override
    public void onPause() {
        // Stops and closes the camera, then unregisters the surface callback and removes queued
        // decode messages, so no frame is decoded while paused.
        super.onPause();
        try{
            if(cameraManager.isOpen()){
                cameraManager.stopPreview();
                cameraManager.closeDriver();
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        surfaceView.getHolder().removeCallback(this);
        if(this.handler != null){
            this.handler.removeMessages(R.id.decode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed. surfaceCreated then opens the camera and starts the frame
        // loop; it is called directly when the surface already exists.
        surfaceView.getHolder().addCallback(this);
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so viewfinderView already exists for the result-point
        // callback that draws detected points.
        multiFormatReader=new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        ArrayList<BarcodeFormat> formatList=new ArrayList<>();
        addBarcodeFormats(formatList);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formatList);
        hints.put(DecodeHintType.CHARACTER_SET,"UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        multiFormatReader.setHints(hints);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The driver is opened only when closed, because this method is reached both from the
            // surface callback and directly from onResume.
            if (!cameraManager.isOpen()) cameraManager.openDriver(surfaceView.getHolder());
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame((handler == null ? handler = new ScanHandler(this) : handler), R.id.decode);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * The defaults are QR codes plus all one-dimensional formats. Subclasses may add to the
     * collection or replace what goes in.
     */
    protected void addBarcodeFormats(Collection<BarcodeFormat> formatList){
        formatList.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        formatList.addAll(DecodeFormatManager.ONE_D_FORMATS);
    }

    /**
     * A replacement layout must still contain preview_view and viewfinder_view, because
     * onCreateView looks them up by these ids and casts them.
     */
    protected View inflateLayout(LayoutInflater inflater){
        return inflater.inflate(R.layout.scan_layout,null);
    }

    protected CameraManager createCameraManager(Context context){
        return new CameraManager(context);
    }
}
