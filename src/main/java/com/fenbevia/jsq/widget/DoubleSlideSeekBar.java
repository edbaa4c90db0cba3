/*
 * Draws a bar split by two thumbs, low and high on a 0–100 scale, into three colored segments, and
 * lets the user drag the nearer thumb. setRange places the thumbs from left and right percentages.
 * Touch moves update low or high, redraw, and report left = low, right = 100 - high and center =
 * high - low to the listener. Values map to pixels with one thumb radius of inset at each end, so
 * xOf and valueOf are inverses within the bar.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块的百分比条：两个滑块把 0 ~ 100 分成左、中、右三段（碳水、脂肪、蛋白质），拖动时回调三段
 * 各占的百分比。滑块隐藏时不可拖动
 */
public class DoubleSlideSeekBar extends View {

    public interface OnPercentageListener {
        void onPercentage(int leftProgress, int rightProgress, int centerProgress);
    }

    /**
     * Segment colors for left, center and right, in drawing order.
     */
    private static final int[] SEGMENT_COLORS = {Color.parseColor("#FFC032"), Color.parseColor("#FF7E5F"), Color.parseColor("#3CD7A6")};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 两个滑块的位置（0 ~ 100），low <= high
     */
    private int low = 0;
    private int high = 100;
    private boolean thumbVisible = true;
    /**
     * -1 when no thumb is being dragged, 0 for low, 1 for high.
     */
    private int dragging = -1;
    private OnPercentageListener listener;

    public DoubleSlideSeekBar(Context context) {
        super(context);
        init();
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2, 0, 1, Color.GRAY);
    }

    public void setOnPercentageListener(OnPercentageListener listener) {
        this.listener = listener;
    }

    /**
     * @param leftPercent  左段（碳水）百分比
     * @param rightPercent 右段（蛋白质）百分比，中段为余下部分
     */
    public void setRange(int leftPercent, int rightPercent) {
        low = Math.max(0, Math.min(leftPercent, 100));
        // high is clamped to at least low, so a rightPercent larger than 100 - low enlarges the
        // right segment. For example, setRange(60, 50) gives low 60, high 60, center 0, right 40.
        high = Math.max(low, Math.min(100 - rightPercent, 100));
        invalidate();
    }

    public void setBitmapVisibility(boolean visible) {
        thumbVisible = visible;
        invalidate();
    }

    private float thumbRadius() {
        // At most 10 dp, and smaller on short views so the thumb fits the height.
        return Math.min(getHeight() / 2f, getResources().getDisplayMetrics().density * 10);
    }

    private float xOf(int value) {
        float r = thumbRadius();
        // With a width of 220 px and r of 10 px, value 50 maps to 10 + 200*0.5 = 110.
        return r + (getWidth() - 2 * r) * value / 100f;
    }

    private int valueOf(float x) {
        float r = thumbRadius();
        float width = getWidth() - 2 * r;
        if (width <= 0) {
            return 0;
        }
        // Inverse of xOf, clamped to 0..100 and rounded; x 110 on the same bar gives 50. A bar
        // narrower than both thumbs reads as 0.
        return Math.round(Math.max(0, Math.min((x - r) / width, 1)) * 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float barHeight = thumbRadius() / 2;
        // Segment edges are [0, low], [low, high] and [high, 100].
        float[] bounds = {xOf(0), xOf(low), xOf(high), xOf(100)};
        for (int i = 0; i < 3; i++) {
            barPaint.setColor(SEGMENT_COLORS[i]);
            canvas.drawRect(bounds[i], cy - barHeight / 2, bounds[i + 1], cy + barHeight / 2, barPaint);
        }
        if (thumbVisible) {
            canvas.drawCircle(xOf(low), cy, thumbRadius() * 0.9f, thumbPaint);
            canvas.drawCircle(xOf(high), cy, thumbRadius() * 0.9f, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the thumbs hidden, the view takes no touches at all.
        if (!thumbVisible) {
            return false;
        }
        int value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb, and a tie goes to low.
                dragging = Math.abs(value - low) <= Math.abs(value - high) ? 0 : 1;
                // 两滑块重合时按按下的位置在其左或右选择
                if (low == high) {
                    // Without this, the tie rule would always pick low. Low cannot move right past
                    // high, so equal thumbs could never be separated toward the right.
                    dragging = value < low ? 0 : 1;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    // Each thumb stops at the other one, which keeps low <= high.
                    low = Math.min(value, high);
                } else if (dragging == 1) {
                    high = Math.max(value, low);
                }
                invalidate();
                if (listener != null) {
                    // Fires on every move event, even when no value changed.
                    listener.onPercentage(low, 100 - high, high - low);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
