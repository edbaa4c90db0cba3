/*
 * Adds nothing to ViewPager beyond its two standard view constructors, so paging and touch
 * handling are all ViewPager's own.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 分析页使用的 ViewPager
 */
public class ScrollableViewPager extends ViewPager {

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
