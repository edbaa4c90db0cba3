/*
 * Helpers for turning Bitmaps into JPEG files or bytes under a size limit and for reading,
 * rotating, shrinking and rounding images. compress and save form the shared path: the
 * compressAndSave overloads and compressImage2 all reach compress, and every file write goes
 * through save. The last methods read screen size and forward dp conversions to DensityUtil.
 */
package com.fenbevia.jsq.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：压缩保存、旋转、缩小、圆角，以及尺寸换算
 */
public final class Graphic {

    /**
     * 上传图片压缩后的上限（KB）
     */
    private static final int UPLOAD_MAX_KB = 200;
    /**
     * getSmallerBitmap 缩小后长边的像素数
     */
    private static final int SMALL_SIDE = 480;

    private Graphic() {
    }

    /**
     * 按质量压缩为 JPEG，质量从 100 起每次降 10，直到不超过 maxKb（maxKb <= 0 时不限）
     */
    private static byte[] compress(Bitmap bitmap, int maxKb) {
        // Tries quality 100 first and only re-encodes while the result is too big, so small images
        // are encoded once.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is checked in whole KB by integer division, so 200KB plus up to 1023 bytes still
        // passes. Quality stops at 10, so a very large image can stay above maxKb, and maxKb of 0
        // or less skips the loop entirely.
        while (maxKb > 0 && out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            // reset discards the previous attempt so out.size() measures only the new encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private static boolean save(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent folders are created first; if that fails, the FileOutputStream
            // constructor throws and false is returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 以 JPEG 保存到 path
     */
    public static boolean compressAndSave(Bitmap bitmap, String path) {
        // maxKb 0 means no size limit, so this always saves at quality 100.
        return compressAndSave(bitmap, path, 0);
    }

    /**
     * 压缩到不超过 maxKb 后保存到 path
     */
    public static boolean compressAndSave(Bitmap bitmap, String path, int maxKb) {
        // BitmapFactory returns null for unreadable files, and that null arrives here and becomes
        // false instead of an exception.
        if (bitmap == null) {
            return false;
        }
        return save(compress(bitmap, maxKb), path);
    }

    /**
     * 读取 srcPath 的图片，压缩到不超过 maxKb 后保存到 destPath
     */
    public static boolean compressAndSave(String srcPath, String destPath, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        boolean saved = compressAndSave(bitmap, destPath, maxKb);
        if (bitmap != null) {
            // The decoded bitmap exists only inside this method, so it is recycled after use;
            // callers of the Bitmap overloads keep ownership of theirs.
            bitmap.recycle();
        }
        return saved;
    }

    /**
     * 上传用：压缩到不超过 200KB 的 JPEG 数据
     */
    public static byte[] compressImage2(Bitmap bitmap) {
        // Same quality loop as the file path, with a limit of 200KB.
        return compress(bitmap, UPLOAD_MAX_KB);
    }

    public static Bitmap getImageBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 等比缩小到长边不超过 480 像素，本就更小的原样返回
     */
    public static Bitmap getSmallerBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int max = Math.max(width, height);
        // The same instance is returned when no scaling is needed, so a caller must not recycle
        // both input and result.
        if (max <= SMALL_SIDE) {
            return bitmap;
        }
        // Example: 1920x1080 has a long side of 1920, scale 0.25, result 480x270; the final true
        // enables filtering.
        float scale = SMALL_SIDE / (float) max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * 读取图片 exif 中的旋转角度
     */
    public static int getBitmapDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag reads as NORMAL, which the switch maps to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and -360, return the input instance unchanged.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // 90 or 270 degrees swap width and height in the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // The black rounded rectangle serves only as an alpha mask; its colour never reaches the
        // output.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the source pixels only where the mask is opaque, so the corners outside the
        // rounded rectangle end up transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * which 为 0 时返回屏幕宽，否则返回屏幕高（像素）
     */
    public static int getScreenWH(Activity activity, int which) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only 0 selects width; any other value, not just 1, returns height.
        return which == 0 ? metrics.widthPixels : metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dipToPixels(Context context, int dip) {
        return DensityUtil.dip2px(context, dip);
    }
}
