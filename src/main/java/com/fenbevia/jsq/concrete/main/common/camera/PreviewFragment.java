/*
 * Shows a live camera preview on a SurfaceView and hands single frames to a listener. The surface
 * callback added in onResume opens the camera and starts the preview, and onPause stops and closes
 * it. requestPreviewFrame asks the camera manager for one frame tagged R.id.decode; ScanHandler
 * forwards the bytes, width and height to the listener found in onAttach.
 */
package com.fenbevia.jsq.concrete.main.common.camera;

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

import com.google.zxing.client.android.camera.CameraManager;
import com.fenbevia.jsq.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class PreviewFragment extends Fragment implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private CameraManager cameraManager;
    private OnOutputPreviewListener onOutputPreviewListener;

    /**
     * Holds the fragment weakly so a pending frame message does not keep a destroyed fragment
     * alive. It is created in onCreateView on the main thread, so frames reach the listener on
     * that thread.
     */
    private static class ScanHandler extends Handler {
        private WeakReference<PreviewFragment> fragmentWeakReference;

        public ScanHandler(PreviewFragment previewFragment) {
            fragmentWeakReference = new WeakReference<>(previewFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // obj carries the frame bytes and arg1 and arg2 its width and height; the frame is
            // dropped once the fragment is gone or detached.
            if(msg.what == R.id.decode) {
                final PreviewFragment previewFragment = fragmentWeakReference.get();
                if (previewFragment != null) {
                    if (previewFragment.getActivity() == null) return;
                    if (previewFragment.onOutputPreviewListener != null) {
                        previewFragment.onOutputPreviewListener.onOutputPreview((byte[])msg.obj, msg.arg1, msg.arg2);
                    }
                }
            }
        }
    }

    private ScanHandler handler;

    /**
     * Valid only after onCreateView has created the camera manager.
     */
    public int getRotation() {
        return cameraManager.getConfigManager().getCwNeededRotation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnOutputPreviewListener) {
            onOutputPreviewListener = (OnOutputPreviewListener) context;
        } else if (getParentFragment() instanceof OnOutputPreviewListener) {
            onOutputPreviewListener = (OnOutputPreviewListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnOutputPreviewListener) {
            onOutputPreviewListener = (OnOutputPreviewListener) getTargetFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_layout, null);
        surfaceView = view.findViewById(R.id.preview_view);
        cameraManager = new PreviewCameraManager(getContext().getApplicationContext());
        handler = new ScanHandler(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Runtime errors while releasing the camera are printed, and the callback and any
            // pending decode messages are still removed.
            if(cameraManager.isOpen()) {
                cameraManager.stopPreview();
                cameraManager.closeDriver();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        surfaceView.getHolder().removeCallback(this);
        handler.removeMessages(R.id.decode);
    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceView.getHolder().addCallback(this);
    }

    public void requestPreviewFrame() {
        // The request runs on a new thread and is skipped once the host activity is gone or
        // finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(PreviewFragment.this.getActivity() == null || PreviewFragment.this.getActivity().isFinishing()) {
                    return;
                }
                cameraManager.requestPreviewFrame(handler, R.id.decode);
            }
        }).start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A surface recreated while the camera is still open only restarts the preview; open
            // and start errors are printed and leave no preview.
            if(!cameraManager.isOpen()) {
                cameraManager.openDriver(surfaceView.getHolder());
            }
            cameraManager.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public interface OnOutputPreviewListener {
        void onOutputPreview(byte[] data, int w, int h);
    }
}
