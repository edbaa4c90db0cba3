// A stand-in for WheelPicker (cn.qqtheme.framework), which can't be had here.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** One wheel of items; confirming reports the picked item and its index. */
public class SinglePicker<T> extends WheelDialog {
    private final List<T> items;
    private String label = "";
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Selects the first item equal to the given one; an item not in the list changes nothing. */
    public void setSelectedItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        List<String> texts = new ArrayList<>(items.size());
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        wheel = addWheel(row, texts, selectedIndex);
        addLabel(row, label);
    }

    @Override
    protected void onConfirm() {
        selectedIndex = wheel.getValue();
        if (onItemPickListener != null && selectedIndex < items.size()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
