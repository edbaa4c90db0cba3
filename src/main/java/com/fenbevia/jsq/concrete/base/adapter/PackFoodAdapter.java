/*
 * Shows saved packaged-food entries as a paged list, one row per item with its image, name and
 * calories in kilocalories. Each row holds a fixed-width item layout inside a horizontal scroll
 * view, alongside a delete button. onBindViewHolder tags both the item layout and the delete
 * button with the row's PackFood. onClick routes by view id, sending delete taps to
 * OnDeletePackFoodListener and taps on the item layout to itemClickListener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.concrete.base.request.PackFoodReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.text.DecimalFormat;
import java.util.Locale;

public class PackFoodAdapter extends PageAdapter<PackFood, PackFoodReq, PackFoodAdapter.Holder> implements View.OnClickListener {

    /**
     * The "0.##" pattern keeps at most two decimals and drops trailing zeros, so 123.456 shows as
     * 123.46 and 120.0 shows as 120.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private OnDeletePackFoodListener onDeletePackFoodListener;
    /**
     * Pixel width that onBindViewHolder forces onto each row's item layout. It stays 0 when the
     * constructor that takes a view is used.
     */
    private int width;

    public interface OnDeletePackFoodListener {
        void onDelete(PackFood packFood);
    }

    public PackFoodAdapter(@NonNull Context context, PackFoodReq request, int width) {
        super(context, request);
        this.width = width;
    }

    public PackFoodAdapter(@NonNull Context context, @Nullable View view, PackFoodReq request) {
        super(context, view, request);
    }

    @Override
    public void onClick(View view) {
        // Both clickable views carry the same PackFood tag, so the view id alone decides between a
        // delete and an item click. Views with other ids fall through and are ignored.
        PackFood packFood;
        switch (view.getId()) {
            case R.id.common_delete:
                packFood = (PackFood) view.getTag(R.id.common_data);
                if (packFood != null && onDeletePackFoodListener != null) {
                    onDeletePackFoodListener.onDelete(packFood);
                }
                break;
            case R.id.ll_item:
                packFood = (PackFood) view.getTag(R.id.common_data);
                if (packFood != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(packFood);
                }
                break;
        }
    }

    public void setOnDeletePackFoodListener(OnDeletePackFoodListener onDeletePackFoodListener) {
        this.onDeletePackFoodListener = onDeletePackFoodListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, PackFood packFood, int position) {
        // Both tags are rewritten on every bind so that a recycled row reports the item it
        // currently shows.
        holder.itemLayout.setTag(R.id.common_data, packFood);
        holder.deleteButton.setTag(R.id.common_data, packFood);
        ImageUtil.getInstance().loadImage(packFood.getImg(), R.drawable.place_holder, holder.image);
        holder.name.setText(packFood.getName() == null ? "" : packFood.getName());
        holder.calories.setText(String.format(Locale.CHINA, "%s千卡", decimalFormat.format(packFood.getTotalCalories().doubleValue())));
        // The bottom line appears only when position equals getDataCount() - 1.
        holder.bottomLine.setVisibility(position == getDataCount() - 1 ? View.VISIBLE : View.GONE);
        holder.itemLayout.getLayoutParams().width = width;
        // Scrolls the horizontal container back to its left edge so that a recycled row does not
        // keep the previous item's scroll offset.
        holder.topScroll.pageScroll(View.FOCUS_LEFT);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        PackFoodAdapter.Holder holder = new PackFoodAdapter.Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pack_food_item_layout, parent, false));
        holder.itemLayout.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder{
        ImageView image;
        TextView name;
        TextView calories;
        View deleteButton;
        View bottomLine;
        LinearLayout itemLayout;
        HorizontalScrollView topScroll;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.common_image_view);
            name = itemView.findViewById(R.id.name);
            calories = itemView.findViewById(R.id.common_content_id);
            deleteButton = itemView.findViewById(R.id.common_delete);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            itemLayout = itemView.findViewById(R.id.ll_item);
            topScroll = itemView.findViewById(R.id.hsv_top);
        }
    }

    @Override
    protected View createEmptyView(Context context) {
        return null;
    }
}
