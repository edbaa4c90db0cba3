/*
 * Reuses AddMealPlanAdapter's layout and binding but removes its editing controls. Each sub-item's
 * delete view is hidden, and the add button in each normal row is made invisible.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.PlanSubItem;

public class MealPlanDetailAdapter extends AddMealPlanAdapter {

    public MealPlanDetailAdapter(@Nullable View headerView) {
        super(headerView);
    }

    public MealPlanDetailAdapter(@Nullable View headerView, @Nullable View footerView) {
        super(headerView, footerView);
    }

    @Override
    protected void onBindSubItemView(Holder parent, MealPlanItem item, PlanSubItem planSubItem, View containerView) {
        // The parent binding runs first, so hiding the delete view here is the last visibility
        // change applied to it.
        super.onBindSubItemView(parent, item, planSubItem, containerView);
        containerView.findViewById(R.id.common_delete).setVisibility(View.GONE);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateNormalViewHolder(parent, viewType);
        // The add button is null-checked because the parent holder may not find it in the layout.
        if (holder.addButton != null) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so row sizing stays
            // the same.
            holder.addButton.setVisibility(View.INVISIBLE);
        }
        return holder;
    }
}
