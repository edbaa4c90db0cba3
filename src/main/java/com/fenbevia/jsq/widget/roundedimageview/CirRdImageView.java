/*
 * Darkens the image while pressed by multiplying the drawable with a gray color filter on down and
 * clearing it on up, cancel or outside. Every event is still passed to the superclass, so clicks
 * keep working.
 */
package com.fenbevia.jsq.widget.roundedimageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持圆角的图片控件，按下时带有变暗的点击效果
 */
public class CirRdImageView extends RoundedImageView {
    public CirRdImageView(Context context) {
        super(context);
    }

    public CirRdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirRdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Drawable drawable = getDrawable();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without a drawable there is nothing to tint, so the event goes straight to the
                // superclass.
                if (drawable == null) {
                    return super.onTouchEvent(event);
                }
                getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                // Setting the same drawable again and invalidating redraws it with the new filter.
                setImageDrawable(drawable);
                invalidate();// 重走paint的过程，及重走Draw的过程
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (drawable == null) {
                    return super.onTouchEvent(event);
                }
                drawable.clearColorFilter();
                setImageDrawable(drawable);
                invalidate();
                break;
        }
        // Reached for every action other than the null-drawable returns, so the superclass still
        // handles press and click.
        return super.onTouchEvent(event);
    }

}
