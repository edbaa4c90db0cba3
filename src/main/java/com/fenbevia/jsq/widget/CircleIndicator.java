/*
 * Shows a row of equal circles with one drawn in the selected colour. Count, size, spacing,
 * selected index and both colours come from styled attributes read by index. init builds one child
 * view per circle; setCount rebuilds them, while setCurrentItem only swaps two backgrounds.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fenbevia.jsq.R;

public class CircleIndicator extends LinearLayout {

    private int count;
    private int selected;
    private int space;

    private int indicatorSize;

    private GradientDrawable normalDrawable;
    private GradientDrawable selectedDrawable;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator, defStyle, 0);

        // Defaults when unset: count 0, selected 0, spacing 5 px, circle size 16 px, colours 0.
        count = array.getInteger(0, 0);
        selected = array.getInteger(2, 0);
        space = array.getDimensionPixelOffset(4, 5);

        indicatorSize = array.getDimensionPixelSize(1, 16);

        // One drawable per state is shared by every circle, so changing either drawable changes
        // all circles in that state.
        normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.OVAL);
        normalDrawable.setSize(indicatorSize, indicatorSize);
        normalDrawable.setColor(array.getColor(5, 0));

        selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.OVAL);
        selectedDrawable.setSize(indicatorSize, indicatorSize);
        selectedDrawable.setColor(array.getColor(3, 0));

        array.recycle();

        init();
    }

    private void init() {

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        for (int i = 0; i < count; i++) {
            LinearLayout item = new LinearLayout(getContext());

            // 设置ITEM 的相关属性
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // Only circles after the first get a left margin, so three 16 px circles with 5 px
            // spacing take 58 px.
            if (i != 0) {
                layoutParams.setMargins(space, 0, 0, 0);
            }
            item.setLayoutParams(layoutParams);

            // 设置背景
            item.setBackgroundDrawable(i == selected ? selectedDrawable : normalDrawable);

            addView(item);
        }
    }

    /**
     * 设置总数量
     */
    public void setCount(int count) {
        this.count = count;

        // Old circles are removed before init adds the new count; the selected index is kept.
        removeAllViews();
        init();
    }

    public void setCurrentItem(int item) {
        // Resets the previously selected circle and marks the new one; both indices must be
        // existing children.
        getChildAt(selected).setBackgroundDrawable(normalDrawable);
        getChildAt(item).setBackgroundDrawable(selectedDrawable);

        selected = item;
    }
}
