// A stand-in for LoopView (com.weigan.loopview), which can't be had here.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/** A wheel of text items on Android's NumberPicker; the selected item is the one at the centre. */
public class LoopView extends NumberPicker {

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    /** The wheel stops at its first and last item instead of going round. */
    public void setNotLoop() {
        setWrapSelectorWheel(false);
    }

    /** NumberPicker always shows three rows; the count is not kept. */
    public void setItemsVisibleCount(int count) {
    }

    /** In sp. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    public void setCurrentPosition(int position) {
        setValue(position);
    }

    public int getSelectedItem() {
        return getValue();
    }
}
