/*
 * Flips pages from a main-thread Handler. startAutoScroll sets autoScroll and posts scrollTask,
 * which turns one page and reposts itself every interval until stopAutoScroll clears the flag and
 * removes the post. A touch-down while scrolling stops it and sets stoppedByTouch, so the matching
 * up or cancel starts it again. Detaching drops the pending post but keeps autoScroll, and
 * reattaching posts it again.
 */
package com.fenbevia.jsq.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页；cycle 为真时到最后一页后回到第一页，
 * borderAnimation 决定这一跳是否带滑动动画。手指按下时暂停，抬起后继续
 */
public class AutoScrollViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean cycle = true;
    private boolean borderAnimation = true;
    private boolean autoScroll;
    /**
     * True only between a touch-down that paused scrolling and its up or cancel, so lifting a
     * finger never starts scrolling that was already off.
     */
    private boolean stoppedByTouch;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposting from inside the task is what keeps the loop going; stopAutoScroll removes
            // the next post.
            sendScrollMessage(interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // The interval also serves as the wait before the first flip.
        startAutoScroll((int) interval);
    }

    /**
     * 在 delayTimeInMills 毫秒后开始轮播
     */
    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    private void sendScrollMessage(long delay) {
        // Removing first keeps at most one pending scrollTask, so repeated starts or reattaching
        // do not stack into faster flips.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page nothing flips, but the task still reposts itself each
        // interval.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Past the last page with cycle off, the pager stays on the last page while the task
            // keeps running.
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The masked action separates a second finger's pointer-up from ACTION_UP, so lifting one
        // of two fingers does not resume.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoScroll survives detaching, so scrolling resumes one full interval after the view is
        // attached again.
        if (autoScroll) {
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the post before leaving the window stops the handler from flipping a detached
        // pager.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
