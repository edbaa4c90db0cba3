/*
 * NestedScrollView that claims a gesture only once it turns into a vertical drag, leaving taps and
 * mostly horizontal drags to its children. ACTION_DOWN records the start point in downX and downY,
 * and each later ACTION_MOVE compares against that point.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class DryCargoNestedScrollView extends NestedScrollView {
    private int downX;
    private int downY;
    public DryCargoNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public DryCargoNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DryCargoNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // Actions other than move, down and up, such as ACTION_CANCEL, return false without
        // reaching the parent's handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Measured from the ACTION_DOWN point. For example, down at (100,100) and a move
                // to (110,140) gives dx 10 < dy 40, so the scroll view intercepts once dy passes the touch slop.
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(downY - moveY) > touchSlop && Math.abs(downX - moveX) < Math.abs(downY - moveY)) {
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The down event still goes to NestedScrollView so that it sets up its own drag
                // tracking, and its answer is kept.
                intercepted = super.onInterceptTouchEvent(ev);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Up is forwarded so the parent can reset its state, but it is never intercepted,
                // so a tap still reaches the child.
                super.onInterceptTouchEvent(ev);
                intercepted = false;
                break;
        }
        return intercepted;
    }
}
