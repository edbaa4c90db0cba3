/*
 * Draws a scan line with a fading tail that moves from top to bottom. startScan runs an endless
 * linear animator whose value is stored in fraction, and onDraw turns fraction into the line's
 * height while scanning is true. stopScan, which also runs on detach, cancels the animator and
 * clears the drawing.
 */
package com.fenbevia.jsq.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 识别图片时的扫描动画：一条带拖影的扫描线在控件中自上而下反复移动
 */
public class ScanAnimationView extends View {
    private static final long DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Animation progress from 0 at the top to 1 at the bottom; onDraw reads it.
     */
    private float fraction;
    /**
     * Checked by onDraw, so stopScan blanks the view on the next invalidate even though fraction
     * keeps its last value.
     */
    private boolean scanning;

    public ScanAnimationView(Context context) {
        super(context);
    }

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScan() {
        // Cancels any animator already running, so repeated calls never leave two animators
        // updating the view.
        stopScan();
        scanning = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // With repeat set to infinite and no reverse mode, the line jumps back to the top after
        // each 1.5s pass.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScan() {
        scanning = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep calling invalidate on a view that is no
        // longer shown.
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout has given the view a height.
        if (!scanning || getHeight() == 0) {
            return;
        }
        float lineY = getHeight() * fraction;
        float tail = getHeight() / 4f;
        int color = Color.parseColor("#3CD7A6");
        // The color has full alpha, so masking with 0x66FFFFFF gives the same color at alpha 0x66
        // for the bright end of the tail. Example: height 800 at fraction 0.5 puts the line at 400
        // with the tail from 200 up to 400.
        paint.setShader(new LinearGradient(0, lineY - tail, 0, lineY, Color.TRANSPARENT, color & 0x66FFFFFF, Shader.TileMode.CLAMP));
        // The top is clamped at 0 so the tail does not extend above the view near the start of a
        // pass.
        canvas.drawRect(0, Math.max(lineY - tail, 0), getWidth(), lineY, paint);
        // The shader must be cleared, otherwise it would override the solid color of the line
        // itself.
        paint.setShader(null);
        paint.setColor(color);
        // The solid line is 2dp thick and sits just above lineY.
        canvas.drawRect(0, lineY - 2 * getResources().getDisplayMetrics().density, getWidth(), lineY, paint);
    }
}
