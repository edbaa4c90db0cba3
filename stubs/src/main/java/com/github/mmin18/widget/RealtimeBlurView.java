// A stand-in for RealtimeBlurView (com.github.mmin18.widget), which can't be had here.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** Covers what lies behind it with a plain frosted veil in place of a live blur. */
public class RealtimeBlurView extends View {
    private static final int VEIL_COLOR = 0xDDF5F5F5;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(VEIL_COLOR);
    }
}
