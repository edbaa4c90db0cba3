/*
 * Animates two BarPercentView bars from a limit and a current value. The progress bar fills to
 * current as a share of the limit. When current exceeds the limit, the progress bar fills
 * completely while the second bar shows the excess as a share of the limit. setData first resets
 * both bars to zero, then picks the under- or over-limit path, and both bars receive the offered
 * height before children are measured.
 */
package com.fenbevia.jsq.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

public class BarPercentLayout extends FrameLayout {
    private float percentage;
    private float current;
    private int max;
    public static final int ANIMATOR_DURATION = 1000;
    private BarPercentView progressView;
    private BarPercentView overView;

    public static final int MAX = 100;

    public BarPercentLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BarPercentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarPercentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void drawOverFull() {
        // Excess over the limit as a percent of the limit: limit 2000 and current 2500 give 25. A
        // zero limit shows the excess bar full rather than dividing by zero.
        percentage = max == 0 ? 100 : (current - max) * 100 / max;
        if (progressView != null) {
            // The progress bar fills to 100 here; BarPercentView caps anything above 100 at a full
            // bar.
            ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, 100);
            animator.setDuration(ANIMATOR_DURATION);
            animator.start();
        }
        if (overView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(overView, "percentage", 0, percentage);
            animator.setDuration(ANIMATOR_DURATION);
            animator.start();
        }
    }

    private void drawUnderFull() {
        // Current as a percent of the limit: 1500 of 2000 gives 75. A zero limit leaves the bar
        // empty.
        percentage = max == 0 ? 0 : (current * 100 / max);
        if (progressView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, percentage);
            animator.setDuration(ANIMATOR_DURATION);
            animator.start();
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_bar_percent_layout, this);
        progressView = (BarPercentView) findViewById(R.id.bar_percent_progress);
        overView = (BarPercentView) findViewById(R.id.bar_percent_over);
        progressView.setPercentage(0);
        overView.setPercentage(0);
    }

    public float getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the height the parent offers to both bars before the normal child measurement
        // reads it.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        progressView.setHeight(height);
        overView.setHeight(height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets both bars to zero at once, then starts zero-to-zero animations on them.
     */
    public void reset() {
        progressView.setPercentage(0);
        overView.setPercentage(0);
        if (progressView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, 0);
            animator.setDuration(ANIMATOR_DURATION);
            animator.start();
        }
        if (overView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(overView, "percentage", 0, 0);
            animator.setDuration(ANIMATOR_DURATION);
            animator.start();
        }
    }

    public void setData(int total, float percentage) {
        // Reset runs before the early return, so input that is skipped leaves both bars empty
        // instead of showing the previous values.
        reset();
        // Despite its name, the second parameter is the current amount compared against total, not
        // a percent.
        current = percentage;
        max = total;
        // Skips drawing only when both values are negative.
        if (total < 0 && percentage < 0) {
            return;
        }
        if (percentage > total) {
            // 超过上限
            drawOverFull();
        } else {
            drawUnderFull();
        }
    }
}
