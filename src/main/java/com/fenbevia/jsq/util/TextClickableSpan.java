/*
 * A ClickableSpan that forwards clicks to an optional listener and draws its text without an
 * underline. The text uses the color given to setColor, or else the paint's link color.
 */
package com.fenbevia.jsq.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可点击的文字：指定颜色、不带下划线，点击交给监听
 */
public class TextClickableSpan extends ClickableSpan {

    public interface OnClickSpanListener {
        void onClickTextSpan(View view);
    }

    private OnClickSpanListener onClickSpanListener;
    private int color;
    /**
     * Records whether setColor was called, because any int, including 0 (transparent), is a valid
     * color and cannot serve as "unset".
     */
    private boolean colorSet;

    public void setOnClickSpanListener(OnClickSpanListener onClickSpanListener) {
        this.onClickSpanListener = onClickSpanListener;
    }

    public void setColor(int color) {
        this.color = color;
        this.colorSet = true;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no listener set, a click does nothing.
        if (onClickSpanListener != null) {
            onClickSpanListener.onClickTextSpan(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Without a setColor call the platform link color is kept, and the underline is always
        // turned off.
        ds.setColor(colorSet ? color : ds.linkColor);
        ds.setUnderlineText(false);
    }
}
