/*
 * Draws a progress indicator as max evenly spaced horizontal segments across the middle of the
 * view. The first progress segments use the dark paint and the rest use the grey one. setData
 * stores both numbers and asks for a redraw.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

public class DottedProgressBar extends View {
    private int max;
    private int progress;
    private Paint paint;
    private Paint paint2;

    public DottedProgressBar(Context context) {
        this(context, null);
    }

    public DottedProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DottedProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint2 = new Paint();

        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.blue_292C56));

        paint2.setColor(getResources().getColor(R.color.gray_color3));
        paint2.setStrokeWidth(6);
        paint2.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData gives a positive max, which also avoids dividing by zero
        // below.
        if (max <= 0) {
            return;
        }

        float h = getMeasuredHeight();
        float w = getMeasuredWidth();
        h = h / 2;
        // Each segment gets an equal slot. With width 500 and max 5 a slot is 100 and the line is
        // 80, so segments run from 0 to 80, from 100 to 180, and so on.
        float p = w / max;
        // each segment takes 4/5 of its slot, leaving a gap
        float line = p * 4 / 5;
        for (int index = 0; index < max; ++index) {
            float start = index * p;
            float stop = start + line;
            canvas.drawLine(start, h, stop, h, index < progress ? paint : paint2);
        }
    }

    public void setData(int progress, int max) {
        this.progress = progress;
        this.max = max;
        // postInvalidate lets setData be called from any thread.
        postInvalidate();
    }
}
