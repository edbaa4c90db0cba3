/*
 * Variant of the pack list that hands item taps to its host activity instead of opening the detail
 * screen. If the host does not implement OnClickPackItemListener, taps do nothing.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.Context;

import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFood;

import org.threeten.bp.LocalDate;

public class PackFoodListFragment2 extends PackFoodListFragment {
    private OnClickPackItemListener onClickPackItemListener;

    public interface OnClickPackItemListener {
        void onClickPackItem(PackFood food, LocalDate localDate, MealType mealType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is captured only when it implements the interface; otherwise the field stays
        // null.
        if (context instanceof OnClickPackItemListener) {
            onClickPackItemListener = (OnClickPackItemListener) context;
        }
    }

    @Override
    public void onRecycleItemClick(PackFood packFood) {
        // Overrides without calling super, so no detail screen opens.
        if (onClickPackItemListener != null) {
            onClickPackItemListener.onClickPackItem(packFood, getDate(), getMealType());
        }
    }
}
