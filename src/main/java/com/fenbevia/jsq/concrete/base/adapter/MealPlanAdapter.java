/*
 * Binds MealPlan items into rows showing the name, the calories, the content text and a one-line
 * nutrient summary. A row tap passes the plan to the shared item click listener, which reads it
 * from the tag set during binding. When the list is empty, a full-page white empty layout is
 * shown.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseListAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseNutrition;
import com.fenbevia.jsq.concrete.base.bean.MealPlan;
import com.fenbevia.jsq.concrete.base.request.MealPlanReq;

import java.util.Locale;

public class MealPlanAdapter extends BaseListAdapter<MealPlan, MealPlanReq, MealPlanAdapter.Holder> implements View.OnClickListener {

    public MealPlanAdapter(@NonNull Context context, MealPlanReq request) {
        super(context, request);
    }

    @Override
    protected View createEmptyView(Context context) {
        // Inflates with no parent, so the root layout params from the XML are not applied to the
        // empty view.
        return LayoutInflater.from(context).inflate(R.layout.empty_page_layout_full_white, null);
    }

    @Override
    public void onBindViewHolder(Holder holder, MealPlan mealPlan, int position) {
        holder.itemView.setTag(R.id.common_data, mealPlan);
        holder.nameView.setText(mealPlan.getName() == null ? "" : mealPlan.getName());
        // A null calorie shows "0千卡". Otherwise intValue is used, so a floating value loses its
        // fraction, e.g. 1850.7 shows as "1850千卡".
        holder.caloriesView.setText(mealPlan.getCalorie() == null ? "0千卡" : String.format(Locale.CHINA, "%d千卡", mealPlan.getCalorie().intValue()));
        holder.contentView.setText(mealPlan.getContent() != null ? mealPlan.getContent() : "");

        StringBuilder buffer = new StringBuilder();
        for (BaseNutrition nutrition : mealPlan.getBaseNutritions()) {
            buffer.append(nutrition.getName());
            buffer.append(nutrition.getPercentage());
            buffer.append("%=");
            buffer.append(nutrition.getNum());
            buffer.append("g　");
        }
        holder.nutritionView.setText(buffer);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_plan_item_layout, parent, false));
        // The whole row is the click target, so onClick only responds if the row layout's root
        // view has the id container_id.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored, and so is a row whose tag or listener is missing.
        if (v.getId() == R.id.container_id) {
            MealPlan mealPlan = (MealPlan) v.getTag(R.id.common_data);
            if (mealPlan != null && itemClickListener != null) {
                itemClickListener.onRecycleItemClick(mealPlan);
            }
        }
    }

    static class Holder extends BaseHolder {

        TextView nameView;
        TextView nutritionView;
        TextView caloriesView;
        TextView contentView;

        public Holder(View itemView) {
            super(itemView);
            nutritionView = (TextView) itemView.findViewById(R.id.tv_nutrition);
            nameView = (TextView) itemView.findViewById(R.id.name);
            caloriesView = (TextView) itemView.findViewById(R.id.common_calories);
            contentView = (TextView) itemView.findViewById(R.id.common_content_id);
        }
    }
}
