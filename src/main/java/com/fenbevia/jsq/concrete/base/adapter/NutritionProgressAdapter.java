/*
 * Reuses CalorieProgressAdapter's binding for nutrition progress rows and changes only how the gap
 * text is built: the parent's decimalFormat output followed directly by the item's unit.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.concrete.base.bean.BaseProgress;

import java.util.List;

public class NutritionProgressAdapter extends CalorieProgressAdapter {

    public NutritionProgressAdapter(@Nullable View header, @Nullable List<BaseProgress> list, @Nullable View emptyView, @Nullable Context context) {
        super(header, list, emptyView, context);
    }

    public NutritionProgressAdapter(@Nullable View header, @Nullable Context context) {
        super(header, context);
    }

    @Override
    protected void bindGap(Holder holder, BaseProgress progress, int position) {
        // Joins the two with no space, so a formatted gap of 12.5 with unit g reads 12.5g.
        holder.gapText.setText(String.format("%s%s", decimalFormat.format(progress.getGap()),progress.getUnit()));
    }
}
