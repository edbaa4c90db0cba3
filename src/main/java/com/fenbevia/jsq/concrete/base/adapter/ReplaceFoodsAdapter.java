/*
 * Lists plan-meal foods below an optional header, each row with a picture, name, weight and
 * calories. Rows reuse the daily plan meal item layout with its change and add controls hidden and
 * a forward arrow after the calories. A tap on a row passes its PlanMealFood, stored in the tag at
 * bind time, to the base class's item click listener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class ReplaceFoodsAdapter extends HeaderFooterAdapter<PlanMealFood, ReplaceFoodsAdapter.Holder> implements View.OnClickListener {

    /**
     * Up to two decimals without trailing zeros, e.g. 150.0 becomes "150".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public ReplaceFoodsAdapter(@Nullable View headerView, @Nullable List<PlanMealFood> dataList) {
        super(headerView, dataList, null);
    }

    @Override
    public void onBindViewHolder(Holder holder, PlanMealFood data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getImg(), R.drawable.place_holder, holder.image);
        holder.name.setText(data.getName() == null ? "" : data.getName());
        // A weight of 150.0 shows as "/150g" and calories of 88.25 as "88.25千卡"; both values must
        // be non-null because doubleValue is called on them.
        holder.weight.setText(String.format(Locale.CHINA, "/%sg", decimalFormat.format(data.getWeight().doubleValue())));
        holder.calories.setText(String.format(Locale.CHINA, "%s千卡", decimalFormat.format(data.getCalories().doubleValue())));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_plan_meal_food_item_layout, parent, false));
        holder.change.setVisibility(View.GONE);
        holder.addIcon.setVisibility(View.GONE);
        // The arrow goes on the end side of the calories text, following the layout direction.
        holder.calories.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.forward_icon, 0);
        holder.calories.setCompoundDrawablePadding(AppManager.getInstance().getPadding(5));
        // Only the row root listens, and its id must be container_id for onClick to report the
        // tap.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                PlanMealFood data = (PlanMealFood) v.getTag(R.id.common_data);
                if (data != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(data);
                }
                break;
        }
    }

    static class Holder extends BaseHolder {
        RoundedImageView image;
        TextView name;
        TextView weight;
        TextView calories;
        ImageView addIcon;
        TextView change;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.common_image_view);
            name = itemView.findViewById(R.id.name);
            weight = itemView.findViewById(R.id.weight);
            calories = itemView.findViewById(R.id.common_calories);
            addIcon = itemView.findViewById(R.id.iv_add);
            change = itemView.findViewById(R.id.common_change);
        }
    }

}
