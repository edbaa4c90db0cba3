/*
 * Renders a View to a white-backed ARGB bitmap for sharing, laying the view out first when it has
 * no size.
 */
package com.fenbevia.jsq.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 分享图片的生成
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /**
     * 把 view 当前的样子画成图片；view 尚未布局时先按其布局参数测量
     */
    public static Bitmap createSharePic(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED on both axes lets the view take its content size; a view with only one
            // zero dimension is also measured again this way.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects zero sizes, so a view that is still empty gives a 1x1 image.
        int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first so transparent parts of the view come out white, not transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
