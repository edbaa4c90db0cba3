/*
 * Gives a rounded image view pressed feedback: a touch down tints the current drawable gray with a
 * multiply filter, and release, cancel or an outside touch clears the tint. Every path still
 * passes the event to the parent's onTouchEvent, so normal click handling keeps working.
 */
package com.aliyun.vodplayerview.widget.roundedimageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 实现 点击事件
 */
public class CirRdImageView extends RoundedImageView {

    public CirRdImageView(Context context) {
        super(context);

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Drawable drawable = getDrawable();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A null drawable has nothing to tint, so the event goes straight to the parent.
                if (drawable == null) {
                    return super.onTouchEvent(event);
                }
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                // Setting the same drawable again and invalidating makes the view redraw with the
                // changed filter.
                setImageDrawable(drawable);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (drawable == null) {
                    return super.onTouchEvent(event);
                }
                drawable.clearColorFilter();
                setImageDrawable(drawable);
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }

    public CirRdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirRdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
