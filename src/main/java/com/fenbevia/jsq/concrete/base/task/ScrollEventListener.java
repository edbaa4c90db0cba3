/*
 * Reports each ViewPager page selection to a callback together with whether the new page has a
 * lower index than the previously selected one; scroll offsets and scroll-state changes are
 * ignored.
 */
package com.fenbevia.jsq.concrete.base.task;

import androidx.viewpager.widget.ViewPager;

public class ScrollEventListener implements ViewPager.OnPageChangeListener {

    public interface OnScrollPositionChangeListener {
        void onScrollOrientationChange(int currentPosition, boolean backward);
    }

    /**
     * Starts at 0, so the first selection is never reported as backward; it is updated only when a
     * callback is set, because a null callback returns first.
     */
    private int lastPosition;
    private OnScrollPositionChangeListener onScrollPositionChangeListener;

    public ScrollEventListener(OnScrollPositionChangeListener onScrollPositionChangeListener) {
        this.onScrollPositionChangeListener = onScrollPositionChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (onScrollPositionChangeListener == null) {
            return;
        }
        // Example: moving from page 3 to page 1 reports (1, true), and from 1 to 2 reports (2,
        // false).
        onScrollPositionChangeListener.onScrollOrientationChange(position, position < lastPosition);
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
