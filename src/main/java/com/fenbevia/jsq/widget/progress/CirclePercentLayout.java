/*
 * Circular counterpart of the bar layout: two CirclePercentView instances plus a status label and
 * a difference label, all driven by setData. Each call zeroes both views, then either fills the
 * progress view to the current share of the limit, or fills it completely and animates the over
 * view to the excess share. The status text and its color are set to match either way. The
 * difference label is written on every call that passes the negativity check, and both texts come
 * from protected methods that subclasses can override.
 */
package com.fenbevia.jsq.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;

public class CirclePercentLayout extends FrameLayout {
    private float percentage;
    private int current;
    protected TextView tvAbove;
    protected TextView tvBelow;
    private int max;
    public static final int ANIMATOR_DURATION = 1000;

    private CirclePercentView progressView;
    private CirclePercentView overView;

    public CirclePercentLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void drawOverFull() {
        // Float arithmetic keeps fractions: limit 2000 and current 2600 give 30.0 for the over
        // view. A zero limit shows it full.
        percentage = max == 0 ? 100 : (current - max) * 100.0f / max;
        tvAbove.setText(getStatusText(true));
        // Red marks the over-limit state and drawUnderFull switches back to gray, so repeated
        // calls keep the color in step with the text.
        tvAbove.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ff4c4c));
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, 100);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(overView, "percentage", 0, percentage);
        animator1.setDuration(ANIMATOR_DURATION);
        animator1.start();
    }

    private void drawUnderFull() {
        // 1500 of 2000 gives 75.0; a zero limit leaves the view empty.
        percentage = max == 0 ? 0 : current * 100.0f / max;
        tvAbove.setText(getStatusText(false));
        tvAbove.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, percentage);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_circle_percent_layout, this);
        progressView = (CirclePercentView) findViewById(R.id.circle_percent_progress);
        overView = (CirclePercentView) findViewById(R.id.circle_percent_over);
        tvAbove = (TextView) findViewById(R.id.common_above);
        tvBelow = (TextView) findViewById(R.id.common_below);
        progressView.setPercentage(0);
        overView.setPercentage(0);
    }

    protected CharSequence formatDifference(int max, int current) {
        // The absolute value lets one format serve both states: 2000 and 2600 give 600 whichever
        // way they are passed.
        int difference = Math.abs((max - current));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.valueOf(difference));
        // The length before the suffix is appended marks where the digits end.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(" 千卡");
        // Only the number is drawn three times the label's text size; the " 千卡" suffix keeps the
        // normal size.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(3.f), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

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

    /**
     * The base version returns "已超出" over the limit and "还可以摄入" otherwise.
     */
    protected CharSequence getStatusText(boolean overTop) {
        return overTop ? "已超出" : "还可以摄入";
    }

    public void setData(int total, int current) {
        // Clearing both views first means a skipped call leaves them empty, while the labels keep
        // their previous text.
        reset();
        max = total;
        this.current = current;
        // Returns only when both values are negative.
        if (total < 0 && current < 0) {
            return;
        }
        if (current > total) {
            // 超过上限
            drawOverFull();
        } else {
            drawUnderFull();
        }
        // For example, total 2000 and current 1500 yield "500 千卡".
        tvBelow.setText(formatDifference(total, current));

    }
}
