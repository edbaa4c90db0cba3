/*
 * Draws a horizontal rounded bar: a background round-rect spanning the measured width, then a
 * progress round-rect whose width is that width times a 0–1 fraction. The progress fill is either
 * a flat color or a left-to-right linear gradient. Colors, height, gradient flag and corner radius
 * come from styled attributes in the two-argument constructor or from the setters. setPercentage
 * takes 0–100 and is the property BarPercentLayout animates.
 */
package com.fenbevia.jsq.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

public class BarPercentView extends View {
    private Paint mPaint;
    private boolean isGradient;
    private int bgColor;
    private int progressColor;
    /**
     * Fraction of the width to fill, capped at 1 by setPercentage.
     */
    private float progressPercent;
    /**
     * Rebuilt in onSizeChanged from the current start and end colors, so color setters reach it
     * only on the next size change.
     */
    private LinearGradient gradient;

    public static final float MAX = 100.f;
    private RectF rectFBg;
    private RectF rectFProgress;
    private int mWidth;
    private int mHeight;
    private int startColor;
    private int endColor;
    private int radius;
    /**
     * Default corner radius, which onDraw also uses as the threshold for the minimum visible
     * progress width.
     */
    public static final int RADIUS = 15;

    public BarPercentView(Context context) {
        super(context);
        init();
    }

    public BarPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Values are read by index within the BarPercentView styleable, each with a resource
        // fallback.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarPercentView);
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.gray_cfcfcf));
        progressColor = typedArray.getColor(4, getResources().getColor(R.color.orange_ffc032));
        mHeight = typedArray.getDimensionPixelSize(2, context.getResources().getDimensionPixelSize(R.dimen._10dp));
        isGradient = typedArray.getBoolean(3, false);
        startColor = typedArray.getColor(6, getResources().getColor(R.color.black_3A3D4E));
        endColor = typedArray.getColor(1, getResources().getColor(R.color.black_475B80));
        radius = typedArray.getInt(5, RADIUS);
        typedArray.recycle();
        init();
    }

    public BarPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Height here is whatever the constructor set; onDraw overwrites right and bottom on every
        // pass.
        rectFBg = new RectF(0, 0, 0, mHeight);
        rectFProgress = new RectF(0, 0, 0, mHeight);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears any gradient left from the previous progress draw so the background paints in its
        // flat color.
        mPaint.setShader(null);
        mPaint.setColor(bgColor);
        rectFBg.right = mWidth;
        rectFBg.bottom = mHeight;
        canvas.drawRoundRect(rectFBg, radius, radius, mPaint);


        // For example, a 300px bar at fraction 0.4 draws progress to x = 120.
        rectFProgress.right = mWidth * progressPercent;
        rectFProgress.bottom = mHeight;
        if (isGradient) {
            // With a shader set, the paint color is ignored for the fill.
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }
        // 有进度时保证最小宽度不小于圆角半径
        if (progressPercent > 0 && rectFProgress.right < radius) {
            // For example, 300px at 0.02 gives 6px, which is below a radius of 15 and becomes 25px
            // so the rounded corners still show.
            rectFProgress.right = radius + 10;
        }

        canvas.drawRoundRect(rectFProgress, radius, radius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both EXACTLY and AT_MOST take the full offered width; UNSPECIFIED collapses the bar to
        // zero width.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }
        // An UNSPECIFIED height uses the 10dp resource.
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            mHeight = heightSize;
        } else {
            mHeight = getContext().getResources().getDimensionPixelSize(R.dimen._10dp);
        }
        // mWidth and mHeight are the only size sources onDraw uses.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the full width, so a partly filled bar shows only the start of the
        // gradient.
        gradient = new LinearGradient(0, 0, getWidth(), mHeight
                , startColor, endColor, Shader.TileMode.CLAMP);
    }

    /**
     * Takes effect on the next draw, since no invalidate is requested here.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    /**
     * Called by BarPercentLayout.onMeasure; this view's own onMeasure, which runs afterwards, sets
     * mHeight again from its spec.
     */
    public void setHeight(int height) {
        this.mHeight = height;
        invalidate();
    }

    @Keep
    public void setPercentage(float percent) {
        float temp = percent / MAX;
        progressPercent = temp >= 1.0f ? 1f : temp;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
