/*
 * Shows a list of food record items, each with a picture, food name and total calories, and
 * reports a tap on an item to the listener given at construction. Binding sets the item view's id
 * to container_id and its tag to the bean, and onClick relies on both to find the tapped item.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.ItemsBean;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class RecordViewAdapter extends RecyclerView.Adapter<RecordViewAdapter.Holder> implements View.OnClickListener {

    private List<ItemsBean> data;
    private BaseRecycleAdapter.OnRecycleItemClickListener<ItemsBean> onRecycleItemClickListener;
    /**
     * Up to two decimals with no trailing zeros: 12.5 stays "12.5" and 300.0 becomes "300".
     */
    private DecimalFormat calorieDecimalFormat = new DecimalFormat("0.##");

    public RecordViewAdapter(List<ItemsBean> data, BaseRecycleAdapter.OnRecycleItemClickListener<ItemsBean> onRecycleItemClickListener) {
        this.data = data;
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ItemsBean bean = data.get(position);

        // A null entry clears the holder's content and tag, so a tap reports nothing.
        if (bean == null) {
            holder.image.setImageResource(R.drawable.pic_no_food);
            holder.name.setText(null);
            holder.calories.setText(null);
            holder.itemView.setTag(null);
            return;
        }

        // pic_no_food is passed as the placeholder, the same picture shown for a null entry.
        ImageUtil.getInstance().loadImage(bean.getImg(), R.drawable.pic_no_food, holder.image);
        // Example: a total of 300.0 reads "300千卡", and 12.5 reads "12.5千卡".
        holder.calories.setText(String.format(Locale.CHINA, "%s千卡", calorieDecimalFormat.format(bean.getTotalCalories())));
        holder.name.setText(bean.getFoodName());
        // onClick switches on this id, so without it a tap on the row would be ignored.
        holder.itemView.setId(R.id.container_id);
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * 根据type在名称后附加早餐、午餐、晚餐或加餐
     */
    private String getFoodNameType(String data, String type) {
        if (type != null && data != null) {
            switch (type.trim()) {
                case "BREAKFAST":
                    return data.concat("/早餐");
                case "LUNCH":
                    return data.concat("/午餐");
                case "DINNER":
                    return data.concat("/晚餐");
                default:
                    return data.concat("/加餐");
            }
        }
        return null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_view_layout, parent, false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.container_id:
                // The tag is null for rows bound from a null entry, so the bean check stops those
                // taps.
                ItemsBean bean = (ItemsBean) v.getTag();
                if (bean != null && onRecycleItemClickListener != null) {
                    onRecycleItemClickListener.onRecycleItemClick(bean);
                }
                break;
        }
    }

    /**
     * Holds the three views found once per inflated row.
     */
    static class Holder extends BaseHolder {
        ImageView image;
        TextView name;
        TextView calories;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.common_image_view);
            name = itemView.findViewById(R.id.name);
            calories = itemView.findViewById(R.id.calories);
        }
    }

}
