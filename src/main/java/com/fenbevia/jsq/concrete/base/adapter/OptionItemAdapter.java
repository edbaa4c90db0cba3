/*
 * Shows option items as rows that can be toggled, tracks which are selected and returns the
 * selection sorted by weight. selectedArray maps the hash code of each item's content to the item.
 * Tapping a row adds or removes that entry, redraws all rows and then tells itemClickListener.
 * onBindViewHolder marks a row selected using the same hash lookup. When setImageIds has supplied
 * icons, it also puts the icon for the row's position on the left, with a check drawable on the
 * right.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OptionItemAdapter extends BaseRecycleAdapter<OptionItem, OptionItemAdapter.Holder> implements View.OnClickListener {

    /**
     * Keyed by the content's hash code, so two items with equal content share one entry and toggle
     * together.
     */
    private SparseArray<OptionItem> selectedArray;

    private boolean once = false;
    private int selectAllCode;
    private List<Integer> imageIds;

    public OptionItemAdapter(List<OptionItem> data) {
        super(data);
        // The capacity is only a sizing hint. Null data gives 1.
        selectedArray = new SparseArray<>(data == null ? 1 : data.size());
    }

    public List<OptionItem> getSelectedList() {
        // Builds a new list on each call, so sorting it or editing it leaves the selection
        // untouched.
        List<OptionItem> list = new ArrayList<>(selectedArray.size());
        for (int index = 0; index < selectedArray.size(); index++) {
            list.add(selectedArray.valueAt(index));
        }
        Collections.sort(list, new Comparator<OptionItem>() {
            @Override
            public int compare(OptionItem o1, OptionItem o2) {
                // Sorts by descending weight, so weights 3, 7, 5 come out as 7, 5, 3.
                // Integer.compare avoids the overflow that subtraction could give.
                return Integer.compare(o2.getWeight(), o1.getWeight());
            }
        });
        return list;

    }

    public int getSelectedSize() {
        return selectedArray.size();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id: {
                OptionItem item = (OptionItem) v.getTag(R.id.common_data);
                // Taps on a row with no bound item are ignored.
                if (item == null) {
                    return;
                }
                if (selectedArray.get(item.getContent().hashCode()) == null) {
                    selectedArray.put(item.getContent().hashCode(), item);
                } else {
                    selectedArray.delete(item.getContent().hashCode());
                }
                // The redraw and the selection change happen before the listener runs, so
                // getSelectedSize already counts this tap.
                notifyDataSetChanged();
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onRecycleItemClick(item);
            }
        }
    }

    /**
     * 设置文字图标
     */
    public void setImageIds(List<Integer> imageIds) {
        this.imageIds = imageIds;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(Holder holder, int position, OptionItem item) {
        holder.itemView.setTag(R.id.common_data, item);
        holder.text.setText(item.getContent());
        holder.text.setSelected(selectedArray.get(item.getContent().hashCode()) != null);

        // Icons are matched by the holder's adapter position. Rows past the end of imageIds, and
        // every row while imageIds is null or empty, get only the right-hand check drawable.
        if (imageIds != null && !imageIds.isEmpty() && holder.getAdapterPosition() < imageIds.size()) {
            // The right-hand selector drawable follows the selected state set above, which shows
            // the checkmark.
            holder.text.setCompoundDrawablesWithIntrinsicBounds(imageIds.get(holder.getAdapterPosition()), 0, R.drawable.ico_sure_choose_selector2, 0);
        } else {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sure_choose_selector2, 0);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.food_source_item_layout, parent, false));
        // The whole row is the tap target. onClick finds the item through the tag set on each
        // bind.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        TextView text;

        public Holder(View v) {
            super(v);
            text = v.findViewById(R.id.common_text_view);
        }
    }
}
