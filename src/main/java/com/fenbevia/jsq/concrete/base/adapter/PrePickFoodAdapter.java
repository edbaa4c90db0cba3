/*
 * Pages PrePickFood items through PageAdapter with a PrePickFoodsReq request, and shows each
 * food's name, calories and image in a row. onBindViewHolder tags the row root with its food.
 * onClick reads that tag and passes the food to the inherited itemClickListener, so pick handling
 * lives with whoever set that listener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.PrePickFood;
import com.fenbevia.jsq.concrete.base.request.PrePickFoodsReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class PrePickFoodAdapter extends PageAdapter<PrePickFood, PrePickFoodsReq, PrePickFoodAdapter.Holder> implements View.OnClickListener {
    public PrePickFoodAdapter(@NonNull Context context, PrePickFoodsReq prePickFoodsReq) {
        super(context, prePickFoodsReq);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup group, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(group.getContext()).inflate(R.layout.food_pre_pick_item_layout, group, false));
        // One listener instance serves every row; the row's tag tells onClick which food was
        // tapped.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, PrePickFood food, int position) {
        // Set on every bind so a recycled row reports its current food.
        holder.itemView.setTag(R.id.common_data, food);
        holder.name.setText(food.getName());
        holder.calories.setText(food.getCalories());
        // pic_nor_150 is the placeholder image passed to ImageUtil for each food row.
        ImageUtil.getInstance().loadImage(food.getImg(), R.drawable.pic_nor_150, holder.image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only views whose id is container_id are handled, so the row root in
            // food_pre_pick_item_layout must carry that id; taps on any other id are ignored.
            case R.id.container_id:
                PrePickFood pickFood = null;
                // The instanceof check skips a missing or foreign tag. The tap is also dropped
                // when no itemClickListener is set.
                if (v.getTag(R.id.common_data) instanceof PrePickFood) {
                    pickFood = (PrePickFood) v.getTag(R.id.common_data);
                }
                if (pickFood != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(pickFood);
                }
                break;
            default:
                break;
        }
    }

    static class Holder extends BaseHolder {
        TextView name;
        TextView calories;
        ImageView image;

        public Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            calories = (TextView) view.findViewById(R.id.common_number);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
