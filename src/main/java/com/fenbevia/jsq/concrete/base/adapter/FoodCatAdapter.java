/*
 * Shows food categories as a selectable list and highlights the row whose id matches selectedId. A
 * tap or a call to select stores the id and tells the inherited item-click listener. It then
 * redraws every row so onBindViewHolder can recolour both the old and the new selection.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.LocalAdapter;
import com.fenbevia.jsq.concrete.base.bean.FoodCat;
import com.fenbevia.jsq.concrete.base.request.FoodCatReq;

import java.util.ArrayList;

public class FoodCatAdapter extends LocalAdapter<FoodCat, FoodCatReq, FoodCatAdapter.Holder> implements View.OnClickListener {
    /**
     * An empty string means nothing is chosen; a null category id is also stored as "".
     */
    private String selectedId = "";

    public FoodCatAdapter(Context context, FoodCatReq request) {
        super(context, null, request, new ArrayList<FoodCat>());
    }

    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_id) {
            FoodCat category = (FoodCat) v.getTag(R.id.common_data);
            if (category == null) {
                return;
            }
            select(category);
        }
    }

    public void select(int index) {
        // An out-of-range index is ignored, and so is any index when the list is empty.
        if (index >= 0 && index < getDataCount()) {
            select(getDataList().get(index));
        }
    }

    public void select(FoodCat foodCat) {
        // A category with a null id is stored as "". Because TextUtils.equals("", null) is false,
        // no row is highlighted afterwards.
        selectedId = foodCat.getId() == null ? "" : foodCat.getId();
        if (itemClickListener != null) {
            itemClickListener.onRecycleItemClick(foodCat);
        }
        // A full refresh is needed because the row selected before must also lose its highlight.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, FoodCat data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        holder.nameText.setText(data.getName() == null ? "" : data.getName());
        boolean selected = TextUtils.equals(selectedId, data.getId());
        // A selected row gets a white background and common_text_color text; other rows get
        // food_category_bg and gray_color.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), selected ? android.R.color.white : R.color.food_category_bg));
        holder.nameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.common_text_color : R.color.gray_color));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_category_item_layout, parent, false);
        Holder holder = new Holder(v);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        TextView nameText;

        public Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
