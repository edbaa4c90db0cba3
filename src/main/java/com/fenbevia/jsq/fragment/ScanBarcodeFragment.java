/*
 * A barcode variant of the base scan fragment that limits decoding to ZXing's one-dimensional
 * formats and drives the camera with a BarCodeCameraManager. Its layout is the base layout,
 * unchanged.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.camera.BarCodeCameraManager;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;

public class ScanBarcodeFragment extends BaseScanFragment implements SurfaceHolder.Callback {
    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return super.inflateLayout(inflater);
    }

    @Override
    protected void addBarcodeFormats(Collection<BarcodeFormat> formats) {
        // Adds these formats to the collection the base class passes in.
        formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
    }

    @Override
    protected CameraManager createCameraManager(Context context) {
        return new BarCodeCameraManager(context);
    }
}
