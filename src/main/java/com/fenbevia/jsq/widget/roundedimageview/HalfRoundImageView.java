/*
 * Clips the image to a rounded rectangle with its own x and y radius at each corner. onDraw
 * renders the normal image into an offscreen bitmap, then inside a saved layer draws a mask bitmap
 * of the rounded shape and draws the image over it with SRC_IN, so only pixels inside the mask
 * remain. The mask is cached in bitmapFrame and rebuilt when the size changes or a radius setter
 * clears it.
 */
package com.fenbevia.jsq.widget.roundedimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenbevia.jsq.R;

/**
 * 可为每个角分别设置圆角半径的图片控件
 */
public class HalfRoundImageView extends AppCompatImageView {
    /**
     * Eight values as (x, y) pairs in the order top-left, top-right, bottom-right, bottom-left,
     * the layout Path.addRoundRect expects.
     */
    private float[] rids = new float[8];
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmapFrame;
    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;
    private float bottomLeftX;
    private float bottomLeftY;
    private float bottomRightX;
    private float bottomRightY;
    private float radius;


    public HalfRoundImageView(Context context) {
        super(context);
    }

    public HalfRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within the HalfRoundImageView styleable, so the indexes
        // follow that styleable's attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HalfRoundImageView);
        leftX = a.getFloat(4, 0f);
        leftY = a.getFloat(5, 0f);
        rightX = a.getFloat(7, 0f);
        rightY = a.getFloat(8, 0f);

        bottomLeftX = a.getFloat(0, 0f);
        bottomLeftY = a.getFloat(1, 0f);

        bottomRightX = a.getFloat(2, 0f);
        bottomRightY = a.getFloat(3, 0f);

        // -1 marks no uniform radius; any positive value overrides all eight per-corner values
        // below.
        radius = a.getFloat(6, -1f);

        setXYRadius(leftX, leftY,rightX, rightY,bottomRightX, bottomRightY,bottomLeftX,bottomLeftY);
        if (radius > 0) {
            setRadius(radius);
        } else {
            setXYRadius(leftX, leftY,rightX, rightY,bottomRightX, bottomRightY,bottomLeftX,bottomLeftY);
        }
        a.recycle();
    }

    public HalfRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap makeRoundRectFrame(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Path path = new Path();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF,rids,Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the mask's alpha matters for SRC_IN, so the color has no visible effect.
        paint.setColor(Color.GREEN);
        c.drawPath(path, paint);

        return bitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The superclass draws the image here instead of on screen, so it can be masked
        // afterwards; a new bitmap is made on every draw.
        Bitmap bitmapOrigin = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas originCanvas = new Canvas(bitmapOrigin);
        super.onDraw(originCanvas);

        //生成遮罩
        if (bitmapFrame == null || bitmapFrame.getWidth() != w || bitmapFrame.getHeight() != h) {
            bitmapFrame = makeRoundRectFrame(w, h);
        }
        // A separate layer makes SRC_IN combine the image with the mask alone, not with whatever
        // is already on the canvas.
        int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(bitmapFrame, 0, 0, bitmapPaint);
        // SRC_IN keeps image pixels only where the mask is opaque, giving the rounded corners.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmapOrigin, 0, 0, bitmapPaint);
        // Resets the mode so the mask is drawn normally on the next draw.
        bitmapPaint.setXfermode(null);
        canvas.restoreToCount(count);

    }

    public void setRadius(float radius) {
        for (int i = 0; i < 8; i++) {
            rids[i] = radius;
        }
        // Clearing the cache forces a mask rebuild; no invalidate is requested, so the change
        // shows on the next draw.
        bitmapFrame = null;
    }

    public void setXYRadius(float topLeftX, float topLeftY, float topRightX, float topRightY,
                            float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY) {
        rids[0] = topLeftX;
        rids[1] = topLeftY;

        rids[2] = topRightX;
        rids[3] = topRightY;

        rids[4] = bottomRightX;
        rids[5] = bottomRightY;

        rids[6] = bottomLeftX;
        rids[7] = bottomLeftY;
        bitmapFrame = null;
    }

}
