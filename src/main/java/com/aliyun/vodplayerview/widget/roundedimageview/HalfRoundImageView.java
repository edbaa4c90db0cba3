/*
 * Draws an image view clipped to a rounded rectangle whose four corners can each have their own x
 * and y radii, set from XML attributes, setRadius or setXYRadius. The radii live in an eight-value
 * array in the corner order Path.addRoundRect expects, and each setter overwrites it and drops the
 * cached mask. onDraw renders the normal image into an offscreen bitmap, then composites it
 * through that mask with SRC_IN, so only pixels inside the rounded shape remain.
 */
package com.aliyun.vodplayerview.widget.roundedimageview;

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

import com.aliyun.vodplayer.R;

/**
 * <pre><code>
 *      <pre>
 *      <code>
 *      Description: 带Half圆角的ImageView，
 *      可以设置四个顶角的圆的半径（float数组或者xml中的属性）
 *      如果都设置为0即是直角，
 *      </code>
 *      </pre>
 */
public class HalfRoundImageView extends AppCompatImageView {

    /**
     * Cached mask bitmap; null means onDraw must rebuild it.
     */
    private Bitmap bitmapFrame;
    private Paint bitmapPaint;
    private float radius;
    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;
    private float bottomLeftX;
    private float bottomLeftY;
    private float bottomRightX;
    private float bottomRightY;
    //设置四个顶角的圆的半径，因为有四个脚，当然也能自定义不同跟顶角不同弧度的圆角瓦图
    //如果都设置为0即是直角
    private float[] rids = new float[8];


    public HalfRoundImageView(Context context) {
        super(context);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public HalfRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * 绘制圆角边框图
     */
    private Bitmap makeRoundRectFrame(int w, int h) {

        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas myCanvas = new Canvas(bm);

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha of this fill matters: SRC_IN later keeps image pixels where the mask is
        // opaque, so the green never shows.
        paint.setColor(Color.GREEN);
        myCanvas.drawPath(path, paint);
        return bm;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        int w = this.getWidth();
        int h = this.getHeight();

        // A new offscreen bitmap for each frame receives the parent's normal rendering, so the
        // whole image can be masked at once.
        Bitmap bmSrc = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cSub = new Canvas(bmSrc);

        super.onDraw(cSub);

        // The mask is reused on later frames until the size or the radii change.
        if (bitmapFrame == null || bitmapFrame.getWidth() != w || bitmapFrame.getHeight() != h) {
            bitmapFrame = makeRoundRectFrame(w, h);
        }

        // The separate layer makes the SRC_IN blend act against the mask alone, not against what
        // the canvas already held; restoreToCount merges the result back.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmapFrame, 0, 0, bitmapPaint);
        // SRC_IN keeps each image pixel scaled by the mask's alpha, so pixels inside the rounded
        // path show and pixels outside become transparent.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmSrc, 0, 0, bitmapPaint);
        // Resetting the mode lets the next frame draw the mask as a plain copy.
        bitmapPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    /**
     * 设置半圆角
     *
     * @param radius 圆角半径
     */
    public void setRadius(float radius) {
        // One radius fills all eight slots, so every corner gets a circular arc; for example, 20
        // gives each corner an x and y radius of 20.
        for (int i = 0; i < 8; i++) {
            rids[i] = radius;
        }
        // Clearing the cache forces onDraw to rebuild the mask with the new radii.
        bitmapFrame = null;
    }


    public HalfRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfRoundImageView);
        leftX = typedArray.getFloat(R.styleable.HalfRoundImageView_leftX, 0.0f);
        leftY = typedArray.getFloat(R.styleable.HalfRoundImageView_leftY, 0.0f);
        rightX = typedArray.getFloat(R.styleable.HalfRoundImageView_rightX, 0.0f);
        rightY = typedArray.getFloat(R.styleable.HalfRoundImageView_rightY, 0.0f);
        bottomLeftX = typedArray.getFloat(R.styleable.HalfRoundImageView_bottomLeftX, 0.0f);
        bottomLeftY = typedArray.getFloat(R.styleable.HalfRoundImageView_bottomLeftY, 0.0f);
        bottomRightX = typedArray.getFloat(R.styleable.HalfRoundImageView_bottomRightX, 0.0f);
        bottomRightY = typedArray.getFloat(R.styleable.HalfRoundImageView_bottomRightY, 0.0f);

        // A value of -1 marks the radius attribute as absent; only a positive value replaces the
        // per-corner radii, so a radius of 12 sets all eight slots to 12.
        radius = typedArray.getFloat(R.styleable.HalfRoundImageView_radius, -1f);
        setXYRadius(leftX, leftY, rightX, rightY, bottomLeftX, bottomLeftY, bottomRightX, bottomRightY);


        if (radius > 0f) {
            setRadius(radius);
        } else {
            setXYRadius(leftX, leftY, rightX, rightY, bottomLeftX, bottomLeftY, bottomRightX, bottomRightY);
        }
        typedArray.recycle();
    }


    // Path.addRoundRect expects corners in order: top-left, top-right, bottom-right, bottom-left
    public void setXYRadius(float leftX, float leftY, float rightX, float rightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        this.rids[0] = leftX;
        this.rids[1] = leftY;

        this.rids[2] = rightX;
        this.rids[3] = rightY;

        // The parameters list bottom-left before bottom-right, but the array stores bottom-right
        // first to match the path's clockwise corner order.
        this.rids[4] = bottomRightX;
        this.rids[5] = bottomRightY;

        this.rids[6] = bottomLeftX;
        this.rids[7] = bottomLeftY;
        bitmapFrame = null;
    }
}
