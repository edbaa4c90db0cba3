/*
 * Shows a list of text choices, each with an optional icon on its left, and tracks which row or
 * rows the user tapped. Each row's click comes back to onClick, which reads the tag that
 * onBindViewHolder wrote on the row, updates the selection, redraws every row and passes the
 * chosen value as a string to the item click listener. In single-choice mode that value is the
 * 0-based row position held in sportLevel. After setSingleChoose(false) it is a 1-based position
 * that each tap adds to or removes from selectedArray.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SportLevelAdapter extends BaseRecycleAdapter<String, SportLevelAdapter.Holder> implements View.OnClickListener {
    // 是否单选，默认单选
    private boolean isSingleChoose = true;
    // 当前用户运动水平
    private int sportLevel = 0;
    /**
     * Holds the 1-based positions of checked rows in multi-choice mode. Only
     * setSingleChoose(false) creates it, so that call must come before multi-choice binding or
     * clicks read it.
     */
    private ArrayList<Integer> selectedArray;
    private List<Integer> imageIds;


    public SportLevelAdapter(List<String> datas) {
        super(datas);
    }

    @SuppressLint("UseSparseArrays")
    public List<Integer> getSelectedArray() {
        return selectedArray == null ? new ArrayList<>() : selectedArray;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_id) {
            // A row without an Integer tag gives -1, which matches no row.
            sportLevel = v.getTag(R.id.common_position) instanceof Integer
                    ? (Integer) v.getTag(R.id.common_position)
                    : -1;
            if (!isSingleChoose) {
                if (!selectedArray.contains(sportLevel)) {
                    selectedArray.add(sportLevel);
                } else {
                    // The Integer cast selects remove(Object), so the value 3 is removed rather
                    // than the element at index 3.
                    selectedArray.remove((Integer) sportLevel);
                }
            }
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onRecycleItemClick(String.valueOf(sportLevel));
            }
        }
    }

    public void setImageIds(List<Integer> ids) {
        imageIds = ids;
        notifyDataSetChanged();
    }

    @SuppressLint("UseSparseArrays")
    public void setSingleChoose(boolean singleChoose) {
        isSingleChoose = singleChoose;
        // Switching back to single choice keeps the existing list and its entries.
        if (selectedArray == null && !singleChoose) {
            selectedArray = new ArrayList<>(getItemCount());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, String bean) {
        // Example: the third row (position 2) is tagged 2 in single mode and 3 in multi mode, and
        // a click turns that tag into sportLevel.
        holder.itemView.setTag(R.id.common_position, isSingleChoose ? position : position + 1);
        holder.label.setText(bean == null ? "" : bean);
        if (isSingleChoose) {
            holder.label.setSelected(position == sportLevel);
        } else {
            holder.label.setSelected(selectedArray.contains(position + 1));
        }
        // Icons are matched by adapter position. A row past the end of imageIds, or any row when
        // the list is null or empty, gets resource id 0, which clears the drawable.
        if (imageIds == null || imageIds.isEmpty() || holder.getAdapterPosition() >= imageIds.size()) {
            holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.label.setCompoundDrawablesWithIntrinsicBounds(imageIds.get(holder.getAdapterPosition()), 0, 0, 0);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choice, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        TextView label;

        public Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.common_text_view_id);
        }
    }
}
