/*
 * Draws a progress ring: a full ring in the default colour, then an arc in the progress colour
 * covering percentage of the circle, starting at the top and running clockwise.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public class ColorRingView extends View {
    // 颜色环的宽度是半径的1/9
    public static final int WIDTH_RADIUS_RATIO = 9;

    // 颜色环中默认未完成进度环的颜色
    private int defaultCircleColor;
    // 进度环的颜色
    private int progressCircleColor;

    private Paint mPaint;
    private int percentage;
    private RectF rectF;

    public ColorRingView(Context context) {
        super(context);

        init();
    }

    public ColorRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ColorRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        defaultCircleColor = 0xffedeeed;
        progressCircleColor = 0xffffc032;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

    }

    public int getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 半径取决于宽度的一半
        int radius = getWidth() / 2;
        // 颜色环的宽度按照1/9设置
        int ringWidth = radius / WIDTH_RADIUS_RATIO;

        // The centre uses the radius on both axes, so the ring sits at the top-left of a view that
        // is taller than it is wide.
        int centerX = radius;
        int centerY = radius;

        mPaint.setStrokeWidth(ringWidth);

        mPaint.setColor(defaultCircleColor);
        // The circle radius is reduced by half the stroke so the stroke stays inside the view.
        // Width 180 gives radius 90, ring width 10 and circle radius 85.
        canvas.drawCircle(centerX, centerY, radius - ringWidth / 2, mPaint);

        mPaint.setColor(progressCircleColor);

        if (rectF == null) {
            rectF = new RectF();
        }
        // The arc box is inset by half the stroke to match that circle, here from 5 to 175.
        rectF.set(ringWidth / 2, ringWidth / 2, radius * 2 - ringWidth / 2, radius * 2 - ringWidth / 2);

        // -90 starts at 12 o'clock, and each percent is 3.6 degrees, so 25 sweeps 90 degrees.
        canvas.drawArc(rectF, -90, percentage * 3.6f, false, mPaint);
    }

    /**
     * The colour setters do not invalidate, so a new colour shows at the next redraw.
     */
    public void setDefaultCircleColor(int defaultCircleColor) {
        this.defaultCircleColor = defaultCircleColor;
    }

    public void setProgressCircleColor(int progressCircleColor) {
        this.progressCircleColor = progressCircleColor;
    }

    @Keep
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }
}
