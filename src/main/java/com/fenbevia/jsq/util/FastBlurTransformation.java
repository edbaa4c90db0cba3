/*
 * Glide transformation that shrinks the source by the sampling factor, tints it with an overlay
 * colour and then blurs the small copy with FastBlur. equals, hashCode and updateDiskCacheKey all
 * depend on the same three constructor values, so Glide reuses a cached result only for an
 * identical radius, sampling and colour.
 */
package com.fenbevia.jsq.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Glide 模糊变换，不用 RenderScript、不需要 Context：先按 sampling 缩小并盖上遮罩色，再用 Java 的
 * FastBlur 模糊
 */
public class FastBlurTransformation extends BitmapTransformation {
    /**
     * Prefix of the cache key and of hashCode, which separates this transformation's results from
     * those of other transformations.
     */
    private static final String ID = "com.fenbevia.jsq.util.FastBlurTransformation";
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private final int mRadius;
    private final int mSampling;
    private final int mOverlayColor;

    /**
     * @param radius       模糊半径
     * @param sampling     缩小倍数（越大越模糊）
     * @param overlayColor 遮罩色，高 8 位为透明度
     */
    public FastBlurTransformation(int radius, int sampling, int overlayColor) {
        mRadius = radius;
        mSampling = sampling;
        mOverlayColor = overlayColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output size comes from the source and sampling, not from outWidth/outHeight:
        // 1080x1920 with sampling 4 gives 270x480. The max with 1 keeps very small sources at
        // least 1x1, and sampling 0 would throw on integer division.
        int scaledWidth = Math.max(width / mSampling, 1);
        int scaledHeight = Math.max(height / mSampling, 1);

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        // Starts from the overlay RGB with zero alpha, so areas the source leaves transparent are
        // not filled with the pool's old pixels.
        bitmap.eraseColor(mOverlayColor & 0x00FFFFFF);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the source be drawn at its own size and still fit into the
        // smaller bitmap.
        canvas.scale(1 / (float) mSampling, 1 / (float) mSampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        paint.setColor(mOverlayColor);
        // The rectangle uses source dimensions because the canvas is still scaled, so it covers
        // the whole small bitmap with the overlay colour and its alpha.
        canvas.drawRect(0, 0, width, height, paint);

        return FastBlur.blur(bitmap, mRadius, true);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FastBlurTransformation)) {
            return false;
        }
        FastBlurTransformation other = (FastBlurTransformation) o;
        return other.mRadius == mRadius && other.mSampling == mSampling && other.mOverlayColor == mOverlayColor;
    }

    @Override
    public int hashCode() {
        // Equal objects produce equal sums because every term comes from the fields compared in
        // equals.
        return ID.hashCode() + mRadius * 1000 + mSampling * 10 + mOverlayColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Each value is written into the digest as text with separators, for example radius 25 and
        // sampling 4 give "...FastBlurTransformation25_4_" followed by the colour as a signed
        // decimal.
        messageDigest.update((ID + mRadius + "_" + mSampling + "_" + mOverlayColor).getBytes(CHARSET));
    }
}
