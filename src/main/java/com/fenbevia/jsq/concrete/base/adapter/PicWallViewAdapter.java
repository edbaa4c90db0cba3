/*
 * Shows a grid of food photos from a list supplied by the caller, with each cell showing an image,
 * a name with a meal label, calories and a creation time. onBindViewHolder gives each cell root
 * the container id, tags it with its ItemsBean and sets this adapter as its listener. onClick then
 * hands that bean to the listener given to the constructor.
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

public class PicWallViewAdapter extends RecyclerView.Adapter<PicWallViewAdapter.Holder> implements View.OnClickListener {

    /**
     * Held by reference rather than copied; binding reads it directly, and a null list counts as 0
     * items.
     */
    private List<ItemsBean> data;
    private BaseRecycleAdapter.OnRecycleItemClickListener<ItemsBean> onRecycleItemClickListener;
    private DecimalFormat calorieDecimalFormat = new DecimalFormat("0.##");

    public PicWallViewAdapter(List<ItemsBean> data,
                              BaseRecycleAdapter.OnRecycleItemClickListener<ItemsBean> onRecycleItemClickListener) {
        this.data = data;
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }

    static class Holder extends BaseHolder {
        ImageView image;
        TextView nameView;
        TextView caloriesView;
        TextView timeView;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.common_image_view);
            nameView = itemView.findViewById(R.id.name);
            caloriesView = itemView.findViewById(R.id.calories);
            timeView = itemView.findViewById(R.id.time_id);
        }
    }

    /**
     * Appends a meal label to the name based on the trimmed type, so ("Rice", " LUNCH") gives
     * "Rice/午餐". Any other type, including the empty string that onBindViewHolder passes for a
     * null type, gets the 加餐 label. A null name or a null type returns null.
     */
    private String getFoodNameType(String foodName, String type) {
        if (type == null || foodName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        switch (type.trim()) {
            case "BREAKFAST":
                builder.append(foodName).append("/早餐");
                break;
            case "LUNCH":
                builder.append(foodName).append("/午餐");
                break;
            case "DINNER":
                builder.append(foodName).append("/晚餐");
                break;
            default:
                builder.append(foodName).append("/加餐");
                break;
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_id:
                // The bean comes from the unkeyed setTag in onBindViewHolder, unlike the keyed
                // common_data tags used by the other adapters.
                ItemsBean bean = (ItemsBean) view.getTag();
                if (bean != null && onRecycleItemClickListener != null) {
                    onRecycleItemClickListener.onRecycleItemClick(bean);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ItemsBean bean = data.get(position);
        // A null entry is skipped, so the holder's views are left as they are.
        if (bean == null) {
            return;
        }
        String imgUrl = bean.getImg();
        ImageUtil.getInstance().loadImage(imgUrl, R.drawable.pic_no_food, holder.image);
        holder.caloriesView.setText(String.format(Locale.CHINA, "%s千卡", calorieDecimalFormat.format(bean.getTotalCalories())));
        holder.nameView.setText(getFoodNameType(bean.getFoodName(), bean.getType() == null ? "" : bean.getType()));
        holder.timeView.setText(bean.getCreateTime() != null ? bean.getCreateTime() : "");
        // Setting this id on every bind is what lets the switch in onClick match the cell.
        holder.itemView.setId(R.id.container_id);
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_wall_layout, parent, false));
    }
}
