/*
 * Draws a ring whose orange arc sweeps clockwise from the top in proportion to percentage (0–100),
 * over a gray full-circle track; any negative percentage instead draws one solid red circle.
 * setPercentage stores the value and invalidates, so callers or an ObjectAnimator can drive the
 * fill frame by frame.
 */
package com.fenbevia.jsq.widget.orange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public class OrangeRingView extends View {
    public static final int WIDTH_RADIUS_RATIO = 8;
    public static final int CIRCLE_COLOR = 0xffedeeed;
    public static final int ARC_COLOR = 0xffffc032;
    public static final int ARC_OVER_TOP_COLOR = 0xffff4c4c;
    private int width;
    private Paint mPaint;
    private RectF rectF;
    /**
     * Draws a full arc until a caller sets another value.
     */
    private int percentage = 100;


    public OrangeRingView(Context context) {
        super(context);
        init();
    }

    public OrangeRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrangeRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    protected boolean isOverTop() {
        return percentage < 0;
    }

    public int getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the view width serves as both the center coordinate and the outer radius; the
        // height is never read.
        width = getWidth() / 2;
        // Stroke thickness is an eighth of that half width: a 400px-wide view gives a half width
        // of 200 and a 25px stroke.
        int radius = width / WIDTH_RADIUS_RATIO;
        mPaint.setStrokeWidth(radius);
        if (isOverTop()) {
            mPaint.setColor(ARC_OVER_TOP_COLOR);
            // Pulling the radius in by half the stroke keeps the stroke inside the bounds: 200 -
            // 12 = 188 for the example above.
            canvas.drawCircle(width, width, width - radius / 2, mPaint);
            return;
        }

        mPaint.setColor(CIRCLE_COLOR);
        canvas.drawCircle(width, width, width - radius / 2, mPaint);

        mPaint.setColor(ARC_COLOR);
        if (rectF == null) {
            // Allocated once and refreshed from the current size on every draw.
            rectF = new RectF();
        }
        // The arc's bounds are inset by half the stroke on each side, so the arc lies on the same
        // path as the track circle.
        rectF.set(radius / 2, radius / 2, width * 2 - radius / 2, width * 2 - radius / 2);
        // -90 degrees starts at 12 o'clock, and each percent is 3.6 degrees, so 30 sweeps 108
        // degrees.
        canvas.drawArc(rectF, -90, percentage * 3.6f, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Kept from code shrinking because ObjectAnimator finds this setter by its name at runtime.
     */
    @Keep
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }
}
