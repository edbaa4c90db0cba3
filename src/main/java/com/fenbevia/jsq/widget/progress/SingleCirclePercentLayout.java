/*
 * Shows one ring plus two labels: setData sets the above text, writes the value with one decimal
 * and a percent sign into the below label, and animates the ring from 0 to that value over one
 * second. Color setters that take resource ids post to the label's queue, while setBelowTvColor
 * applies a color int at once.
 */
package com.fenbevia.jsq.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;

import java.util.Locale;

public class SingleCirclePercentLayout extends FrameLayout {
    public static final int ANIMATOR_DURATION = 1000;

    private CirclePercentView progressView;
    protected TextView aboveTv;
    protected TextView belowTv;

    public SingleCirclePercentLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SingleCirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleCirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.single_circle_percent_layout, this);

        progressView = findViewById(R.id.circle_percent_progress);

        aboveTv = findViewById(R.id.common_above);

        belowTv = findViewById(R.id.common_below);

        progressView.setPercentage(0);
    }

    public void setAboveTvTextColor(int colorId) {
        // colorId is a color resource id resolved through ContextCompat, not a color int; posting
        // applies it on the UI thread after pending messages.
        aboveTv.post(() -> aboveTv.setTextColor(ContextCompat.getColor(aboveTv.getContext(), colorId)));
    }

    /**
     * @param aboveTvSizeSp Unit：sp
     */
    public void setAboveTvTextSize(float aboveTvSizeSp) {
        // The value is applied as sp.
        aboveTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, aboveTvSizeSp);
    }

    public void setAboveTvVisible(int visible) {
        aboveTv.setVisibility(visible);
    }

    /**
     * Takes a color int directly, unlike setBelowTvTextColor, which takes a resource id.
     */
    public void setBelowTvColor(@ColorInt int color) {
        belowTv.setTextColor(color);
    }

    public void setBelowTvTextColor(int colorId) {
        belowTv.post(() -> belowTv.setTextColor(ContextCompat.getColor(aboveTv.getContext(), colorId)));
    }

    /**
     * @param belowTvSizeSp Unit: sp
     */
    public void setBelowTvTextSize(float belowTvSizeSp) {
        belowTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, belowTvSizeSp);
    }

    public void setData(CharSequence aboveText, float belowTxt) {
        aboveTv.setText(aboveText == null ? "" : aboveText);

        // 42.56 becomes "42.6%"; %% writes a literal percent sign and the fixed locale keeps a dot
        // as decimal separator.
        belowTv.setText(String.format(Locale.CHINA, "%.1f%%", belowTxt));
        // The same value drives the label and the arc, so 100 draws a full circle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, belowTxt);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
    }

    public void setProgressColor(int color) {
        progressView.setProgressColor(color);
    }
}
