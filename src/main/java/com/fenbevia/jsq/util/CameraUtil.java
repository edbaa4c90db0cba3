/*
 * Rotates a one-byte-per-pixel frame 90 degrees clockwise, swapping width and height.
 */
package com.fenbevia.jsq.util;

import com.fenbevia.jsq.bean.Frame;

public class CameraUtil {

    public static Frame rotatePreviewFrame(Frame frame) {
        byte[] src = frame.getData();
        int srcWidth = frame.getWidth();
        int srcHeight = frame.getHeight();
        byte[] dst = new byte[src.length];
        for (int h = 0; h < srcHeight; h++) {
            for (int w = 0; w < srcWidth; w++) {
                // Source row h, column w moves to row w, column srcHeight-1-h.
                dst[w * srcHeight + srcHeight - h - 1] = src[h * srcWidth + w];
            }
        }
        return new Frame(dst, srcHeight, srcWidth);
    }
}
