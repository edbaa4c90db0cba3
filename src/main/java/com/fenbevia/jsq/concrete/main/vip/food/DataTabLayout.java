/*
 * A TabLayout that sets its private minimum width for scrollable tabs, so that about five tabs
 * span the screen width less a fixed 60-pixel margin. The value is written by reflection in every
 * constructor.
 */
package com.fenbevia.jsq.concrete.main.vip.food;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class DataTabLayout extends TabLayout{
    private static final int TabViewNumber = 5;
    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";

    public DataTabLayout(Context context) {
        super(context);
        initTabMinWidth();
    }

    private void initTabMinWidth()
    {
        //通过反射设置TabLayout的scrollableTabMinWidth属性
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenPadding = 30 * 2;
        // For example, a 1080-pixel-wide screen gives (1080 - 60) / 5 = 204 pixels per tab.
        int mTabMinWidth = (screenWidth - screenPadding) / TabViewNumber;
        try {
            // Writes the private TabLayout field by name. If the field is missing or cannot be
            // accessed, the stack trace is printed and the default width stays.
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            field.set(this, mTabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public DataTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTabMinWidth();
    }

    public DataTabLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initTabMinWidth();
    }
}
