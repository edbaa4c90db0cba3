/*
 * Shows a count against a maximum as two stacked ring views plus a label above and below, with
 * each ring animating from zero over one second. setData stores the label texts, calls reset to
 * zero both rings and set label visibility, then picks drawUnderFull when current is at most max
 * or drawOverFull when current exceeds it. The over path fills the progress ring completely and
 * animates the over ring to the excess as a percent of max. The above label color from
 * setColorAboveTv is read only in drawUnderFull, so it must be set before setData to show.
 */
package com.fenbevia.jsq.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;

public class CirclePercentLayout2 extends FrameLayout {
    public static final int ANIMATOR_DURATION = 1000;

    private CirclePercentView progressView;
    private CirclePercentView overView;
    protected TextView aboveTv;
    protected TextView belowTv;

    private int colorProgress;
    private int colorOver;
    private int max;
    private int current;
    private int aboveTvColor;
    private float percentage;

    private CharSequence aboveText;
    private CharSequence belowText;

    public CirclePercentLayout2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CirclePercentLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CirclePercentLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void drawOverFull() {
        // Excess over max as a percent of max: max 50, current 80 gives 30 * 100 / 50 = 60, so the
        // over ring sweeps 60% of a circle; with max 0 the over ring is drawn full.
        percentage = max == 0 ? 100 : (current - max) * 100f / max;
        aboveTv.setText(aboveText == null ? "" : aboveText);
        // Fallback below label, used only when belowText is empty: current in red and max in gray,
        // e.g. "80/50".
        String html = "<font color='#ff4c4c'>" + current + "</font>" + "/" + "<font color='#999999'>" + max + "</font>";
        belowTv.setText(TextUtils.isEmpty(belowText) ? Html.fromHtml(html) : belowText);
        aboveTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ff4c4c));
        // The animator finds CirclePercentView.setPercentage by the property name "percentage", so
        // renaming that setter stops the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, 100);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
        ObjectAnimator overAnimator = ObjectAnimator.ofFloat(overView, "percentage", 0, percentage);
        overAnimator.setDuration(ANIMATOR_DURATION);
        overAnimator.start();
    }

    private void drawUnderFull() {
        // Fill percent, e.g. current 30 and max 50 give 60; max 0 gives 0 so nothing divides by
        // zero.
        this.percentage = max == 0 ? 0 : current * 100f / max;
        aboveTv.setText(aboveText == null ? "" : aboveText);
        aboveTv.setTextColor(aboveTvColor);
        String belowHtml = "<font color='#333333'>" + current + "</font>" + "/" + "<font color='#999999'>" + max + "</font>";
        belowTv.setText(TextUtils.isEmpty(belowText) ? Html.fromHtml(belowHtml) : belowText);
        ObjectAnimator pAnimator = ObjectAnimator.ofFloat(progressView, "percentage", 0, percentage);
        pAnimator.setDuration(ANIMATOR_DURATION);
        pAnimator.start();
    }

    /**
     * 边框和半径的比例
     */
    public void setWidthRadiusRatio(int ratio){
        progressView.setWidthRadiusRatio(ratio);
        overView.setWidthRadiusRatio(ratio);
    }

    private void initView(Context context) {
        // Inflates into this layout, so the layout resource must contain the four ids looked up
        // below.
        LayoutInflater.from(context).inflate(R.layout.widget_circle_percent_layout2, this);
        progressView = findViewById(R.id.circle_percent_progress);
        overView = findViewById(R.id.circle_percent_over);
        aboveTv = findViewById(R.id.common_above);

        belowTv = findViewById(R.id.common_below);

        progressView.setPercentage(0);
        overView.setPercentage(0);

        // Default above label color; drawUnderFull applies it and setColorAboveTv replaces it.
        aboveTvColor = ContextCompat.getColor(getContext(), R.color.gray_color);
    }

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }

    public void reset() {
        // Visibility follows the stored texts, so with the three-argument setData (belowText "")
        // the below label stays hidden even though a fallback count string is set into it.
        aboveTv.setVisibility(TextUtils.isEmpty(aboveText) ? GONE : VISIBLE);
        belowTv.setVisibility(TextUtils.isEmpty(belowText) ? GONE : VISIBLE);
        progressView.setPercentage(0);
        overView.setPercentage(0);
        if (progressView != null) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(progressView, "percentage", 0, 0);
            progressAnimator.setDuration(ANIMATOR_DURATION);
            progressAnimator.start();
        }
        if (overView != null) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(overView, "percentage", 0, 0);
            progressAnimator.setDuration(ANIMATOR_DURATION);
            progressAnimator.start();
        }
    }

    public void setAboveTextSize(int sizeSp) {
        aboveTv.setTextSize(sizeSp);
    }

    public void setColorAboveTv(int color) {
        // Only stored; it shows on the next drawUnderFull, while drawOverFull always uses red.
        aboveTvColor = color;
    }

    public void setColorBelowTv(int color) {
        belowTv.setTextColor(color);
    }

    public void setColorOver(int colorOver) {
        this.colorOver = colorOver;
        overView.setProgressColor(colorOver);
    }

    public void setColorProgress(int colorProgress) {
        this.colorProgress = colorProgress;
        progressView.setProgressColor(colorProgress);
    }

    public void setData(int max, int current, CharSequence aboveText) {
        this.setData(max, current, aboveText, "");
    }

    public void setData(int max, int current, CharSequence aboveText, CharSequence belowText) {
        // Texts are stored before reset because reset reads them to decide label visibility.
        this.aboveText = aboveText;
        this.belowText = belowText;
        reset();
        this.max = max;
        this.current = current;
        // Returns only when both values are negative, leaving both rings at zero from reset.
        if (max < 0 && current < 0) {
            return;
        }
        // Equal values take the under path and give exactly 100%.
        if (current > max) {
            drawOverFull();
        } else {
            drawUnderFull();
        }
    }

}
