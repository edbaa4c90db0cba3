package com.fenbevia.jsq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

/**
 * Perform a fast blur on an image, you can specify the following parameters in the conversion:
 * the radius of the blur, the degree of blur, and the color of the mask
 */
public class BlurTransformation extends BitmapTransformation {
/**
 * Written into the disk cache key by updateDiskCacheKey, so changing this string means earlier
 * cached blurred results are no longer found.
 */
private static final String ID = "com.kevin.glidetest.BlurTransformation";
    private static String STRING_CHARSET_NAME = "UTF-8";
    private static Charset CHARSET = Charset.forName(STRING_CHARSET_NAME);
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private Context mContext;
    private BitmapPool mBitmapPool;

    private int mRadius;
    private int mSampling;
    private int mOverlayColor;
    private final Rect mRectDst = new Rect();

    /**
     * 25 is the largest radius RenderScript's intrinsic blur accepts, so the default uses its
     * maximum.
     */
    private static int MAX_RADIUS = 25;
    private static int DEFAULT_DOWN_SAMPLING = 1;
    /**
     * Semi-transparent white: alpha 0xAA over RGB FFFFFF.
     */
    private static int DEFAULT_OVERLAY_COLOR = 0xAAFFFFFF;

    /**
     * BlurTransformation constructor using the default radius, sampling and overlay color
     */
    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(),
                MAX_RADIUS, DEFAULT_DOWN_SAMPLING, DEFAULT_OVERLAY_COLOR);
    }

    /**
     * BlurTransformation parametric constructor
     *
     * @param pool Use of common image resource pools
     */
    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, MAX_RADIUS, DEFAULT_DOWN_SAMPLING, DEFAULT_OVERLAY_COLOR);
    }
public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, DEFAULT_DOWN_SAMPLING, DEFAULT_OVERLAY_COLOR);
    }

    public BlurTransformation(Context context, int radius, int downSampling) {
        this(context, Glide.get(context).getBitmapPool(), radius, downSampling, DEFAULT_OVERLAY_COLOR);
    }

    public BlurTransformation(Context context, int radius, int downSampling, int overlayColor) {
        this(context, Glide.get(context).getBitmapPool(), radius, downSampling, overlayColor);
    }

    /**
     * BlurTransformation parametric constructor
     *
     * @param radius blur radius (the larger, the more blurred)
     */
    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        this(context, pool, radius, DEFAULT_DOWN_SAMPLING, DEFAULT_OVERLAY_COLOR);
    }

    /**
     * BlurTransformation parametric constructor
     *
     * @param pool           Use of common image resource pools
     * @param radius         blur radius (the larger, the more blurred)
     * @param downSampling   Scaling divisor applied before blurring (the larger, the more blurred)
     * @param overlayColor   mask color (the highest 8 bits are the alpha, e.g. 0x66000000 0x55FFFFFF)
     */
    public BlurTransformation(Context context, BitmapPool pool, int radius, int downSampling, int overlayColor) {
        // Keeps the application context so a transformation held by Glide does not keep an
        // Activity alive.
        mContext = context.getApplicationContext();
        mBitmapPool = pool;

        mRadius = radius;
        mSampling = downSampling;
        mOverlayColor = overlayColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Rect rectDst = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: 1080x720 with sampling 4 gives 270x180. A sampling of 0 throws
        // ArithmeticException, and a side shorter than mSampling gives 0, which
        // Bitmap.createBitmap rejects.
        int scaledWidth = width / mSampling;
        int scaledHeight = height / mSampling;
        Bitmap bitmap = mBitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        // Pooled bitmaps may still hold old pixels, so clear to the overlay's RGB at zero alpha
        // before drawing.
        bitmap.eraseColor(mOverlayColor & 0x00FFFFFF);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source and rectDst be drawn in source coordinates
        // yet land on the smaller bitmap.
        canvas.scale(1 / (float) mSampling, 1 / (float) mSampling);
        Paint paint = new Paint();
        // Filtering smooths the downscale instead of dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // overlay layer
        paint.setColor(mOverlayColor);
        // The overlay is drawn before blurring, so it gets blurred together with the image.
        canvas.drawRect(rectDst, paint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try{
                // If RenderScript fails at runtime, fall back to the Java blur on the same bitmap.
                bitmap = RSBlur.blur(mContext, bitmap, mRadius);
            }catch (RSRuntimeException e){
                bitmap = FastBlur.blur(bitmap, mRadius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, mRadius, true);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return mRadius == other.mRadius && mSampling == other.mSampling
                && mOverlayColor == other.mOverlayColor;
    }

    @Override
    public int hashCode() {

        return ((-1101041951 * 31 + mRadius) * 31 + mSampling) * 31 + mOverlayColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(12).putInt(mRadius).putInt(mSampling)
                .putInt(mOverlayColor).array());
    }
}
