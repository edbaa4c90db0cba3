/*
 * An ImageSpan that draws its image centred on the middle of the text line rather than on the
 * baseline; every constructor only passes its arguments to ImageSpan.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 居中对齐ImageSpan
 */
public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenterAlignImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public CenterAlignImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public CenterAlignImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public CenterAlignImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterAlignImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public CenterAlignImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public CenterAlignImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's vertical middle is the baseline y plus the average of ascent and descent;
        // half the image height is then subtracted. With y 100, ascent -40, descent 10 and an
        // image 30 tall, the middle is 85 and the image is drawn from 70 to 100. bounds.bottom
        // serves as the height, so bounds are taken to start at 0.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
