/*
 * Shows food weight entries as display-only rows of an icon and a name. The list starts empty and
 * sits under an optional header, with no footer. Rows register no click handler.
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
import com.fenbevia.jsq.concrete.base.bean.FoodWeight;

import java.util.ArrayList;

public class FoodReckonAdapter extends HeaderFooterAdapter<FoodWeight, FoodReckonAdapter.Holder> {
    public FoodReckonAdapter(@Nullable View header) {
        // null is passed as the footer, so only the optional header can surround the rows.
        super(header, new ArrayList<FoodWeight>(), null);
    }

    @Override
    public void onBindViewHolder(Holder holder, FoodWeight data, int position) {
        // A null name shows as blank text.
        holder.nameText.setText(data.getName() == null ? "" : data.getName());
        // setImageResource treats the value as a resource id, so it must name a drawable.
        holder.iconView.setImageResource(data.getDrawableId());
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.food_weight_reckon_item_layout, parent, false));
    }

    static class Holder extends BaseHolder {
        TextView nameText;
        ImageView iconView;

        public Holder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.common_image_view);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
