/*
 * A ViewPager that catches IllegalArgumentException from its own touch interception and touch
 * handling, and treats that event as unhandled.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放图片缩放控件的 ViewPager：缩放手势中多指触摸可能让 ViewPager 拦截时抛出
 * IllegalArgumentException（pointerIndex out of range），此处吞掉，使缩放照常进行
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept this event, so the child keeps
            // the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event counts as not consumed, and the next event is processed normally.
            return false;
        }
    }
}
