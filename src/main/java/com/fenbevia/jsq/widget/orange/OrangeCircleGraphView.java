/*
 * Shows a calorie ring with a remaining-or-exceeded figure. It inflates a layout holding an
 * OrangeRingView and three labels, and setData drives all of them from one advice value and one
 * eaten value. When eaten exceeds advice, the ring switches to its over-limit state (percentage
 * -1) and the label reads "超出"; otherwise the ring animates from 0 to the eaten share of the
 * advice. Both paths then write the absolute difference with its digits enlarged, and the eaten
 * total goes in a separate label.
 */
package com.fenbevia.jsq.widget.orange;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

import java.util.Locale;

public class OrangeCircleGraphView extends RelativeLayout {
    public static final int BIG_TEXT_SIZE = 32;
    public static final int SMALL_TEXT_SIZE = 16;

    /**
     * Filled with the absolute difference; setData enlarges only the leading digits of the result.
     */
    public static final String REMAINING_FORMAT = "%d 千卡";
    public static final int ANIMATOR_DURATION = 1000;

    private OrangeRingView ringView;
    private TextView tv_calories;
    private final String hasEatenFormat = "已摄入%d千卡";
    private TextView tv_hasEaten;
    private TextView tv_remaining;
    private int hasEaten;
    private int advice;
    private int remaining;
    private int percentage;
    /**
     * Kept so overTop can cancel a running fill animation; otherwise later animation frames would
     * overwrite the -1 over-limit value.
     */
    private ObjectAnimator animator;

    public OrangeCircleGraphView(Context context) {
        super(context);
        init(context);
    }

    public OrangeCircleGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrangeCircleGraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_orange_circle_view, this);
        ringView = (OrangeRingView) this.findViewById(R.id.orangeRing);
        tv_hasEaten = (TextView) this.findViewById(R.id.tv_hasEaten);
        tv_calories = (TextView) this.findViewById(R.id.tv_calories);
        tv_remaining = (TextView) this.findViewById(R.id.tv_remaining);
        // Starts the ring empty, since OrangeRingView otherwise defaults to 100.
        ringView.setPercentage(0);
    }

    private void overTop() {
        tv_remaining.setText("超出");
        if (animator != null) {
            animator.cancel();
        }
        // A negative value makes OrangeRingView draw a full red circle instead of an arc.
        ringView.setPercentage(-1);
    }

    private void remaining() {
        tv_remaining.setText("剩余");
        // Float division avoids integer truncation before scaling: 600 eaten of 2000 advised gives
        // 30.
        percentage = (int) ((float) hasEaten * 100 / advice);
        if (ringView != null) {
            // Animates the ring's "percentage" property by reflection, which relies on
            // OrangeRingView.setPercentage(int) keeping that name.
            animator = ObjectAnimator.ofInt(ringView, "percentage", 0, percentage);
            animator.setDuration(ANIMATOR_DURATION);
            animator.start();
        }
    }

    public void setData(int advice, int hasEaten) {
        // Returns only when both values are negative; a single negative value still goes through.
        if (advice < 0 && hasEaten < 0) {
            return;
        }
        this.advice = advice;
        this.hasEaten = hasEaten;
        if (hasEaten > advice) {
            // 超出
            overTop();
        } else {
            remaining();
        }
        remaining = Math.abs(advice - hasEaten);
        // Counts the decimal digits of the difference so the spans cover just the number: 1400
        // gives log10 ≈ 3.15, plus 1, cast to 4. Zero is special-cased because log10(0) is
        // negative infinity.
        int pos = remaining == 0 ? 1 : (int) (Math.log10(remaining) + 1);
        // This local shadows the field: this.remaining is the number, while remaining here is the
        // formatted text such as "1400 千卡".
        String remaining = String.format(Locale.CHINA, REMAINING_FORMAT, this.remaining);
        SpannableString spannableString = new SpannableString(remaining);
        // The true flag makes the size in dip, so the digits render at 32dp and the unit suffix at
        // 16dp.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(BIG_TEXT_SIZE, true);
        spannableString.setSpan(sizeSpan, 0, pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        final StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        spannableString.setSpan(styleSpan, 0, pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        final AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(SMALL_TEXT_SIZE, true);
        spannableString.setSpan(sizeSpan2, pos, remaining.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tv_calories.setText(spannableString);
        tv_hasEaten.setText(String.format(Locale.CHINA, hasEatenFormat, this.hasEaten));
    }
}
