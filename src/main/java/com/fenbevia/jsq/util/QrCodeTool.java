/*
 * Encodes text as a QR code with ZXing, copies the resulting bit matrix into a black-and-white
 * ARGB bitmap and can draw a logo over the centre.
 */
package com.fenbevia.jsq.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public final class QrCodeTool {

    private QrCodeTool() {
    }

    /**
     * 生成 width x height 的二维码；logo 不为空时画在中央（边长为二维码的 1/5）
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H restores the most damaged modules, which leaves room for the logo covering the
        // middle; without a logo the lower M level is used.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        // One module of quiet zone around the code instead of ZXing's larger default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            LogUtil.e(e.getMessage());
            // Callers must handle null when the content cannot be encoded.
            return null;
        }
        // The bitmap takes the matrix size, which ZXing enlarges when width or height is too small
        // for the code.
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: pixel (x, y) sits at y * w + x, matching the stride w passed to
                // setPixels.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            int logoW = w / 5, logoH = h / 5;
            // Example: a 500x500 code gets a 100x100 logo with its corner at (200, 200), scaled to
            // fit that rectangle.
            int left = (w - logoW) / 2, top = (h - logoH) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
