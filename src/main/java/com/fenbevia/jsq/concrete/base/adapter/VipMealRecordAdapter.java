/*
 * Meal-record list that behaves like MealRecordAdapter, except that showStartButtonIfEmpty is
 * replaced by an empty method.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.concrete.base.request.MealRecordReq;

public class VipMealRecordAdapter extends MealRecordAdapter {
    public VipMealRecordAdapter(@NonNull SwipeRefreshLayout srLayout, MealRecordReq request) {
        super(srLayout, request);
    }

    /**
     * Left empty so the parent's version of this hook never runs.
     */
    @Override
    protected void showStartButtonIfEmpty() {

    }

}
