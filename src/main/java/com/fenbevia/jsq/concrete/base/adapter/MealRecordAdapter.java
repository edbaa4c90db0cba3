/*
 * Shows a paged, pull-to-refresh list of MealRecord rows, each with a thumbnail, a food name,
 * calories per 100 g and a colored level badge. A row tap passes the record to the shared item
 * click listener. After every successful page parse, an empty data list triggers a local
 * "show_start_button" broadcast.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.MealRecord;
import com.fenbevia.jsq.concrete.base.request.MealRecordReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;
import java.util.Locale;

@EmptyHintAnnotation(getHintStringRes = R.string.no_data_hint)
public class MealRecordAdapter extends SwipeRefreshPageAdapter<MealRecord, MealRecordReq, MealRecordAdapter.Holder> implements View.OnClickListener {

    public MealRecordAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, MealRecordReq request) {
        this(swipeRefreshLayout, request, null);
    }

    public MealRecordAdapter(SwipeRefreshLayout swipeRefreshLayout, MealRecordReq request, View footerView) {
        super(swipeRefreshLayout, request, footerView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, MealRecord mealRecord, int position) {
        holder.itemView.setTag(R.id.common_data, mealRecord);
        ImageUtil.getInstance().loadImage(mealRecord.getThumbnail(), R.drawable.pic_empty, holder.thumbnailView);
        // The regex removes trailing zeros and a bare decimal point from the number text. For
        // example, "52.0" becomes "52", "12.50" becomes "12.5" and "100.0" becomes "100", giving
        // "52千卡/100克".
        holder.caloriesView.setText(String.format(Locale.CHINA, "%s千卡/100克", String.valueOf(mealRecord.getCalories()).replaceAll("^(.+?)\\.?0+$", "$1")));
        holder.foodNameView.setText(mealRecord.getFoodName() == null ? "" : mealRecord.getFoodName());
        // Green is the default, so any level other than Y or R keeps the green badge. The switch
        // reads getFoodLevel directly, so that value must not be null.
        int drawableResId = R.drawable.ico_green_word;
        switch (mealRecord.getFoodLevel()) {
            case Y:
                drawableResId = R.drawable.ico_yellow_word;
                break;
            case R:
                drawableResId = R.drawable.ico_red_word;
                break;
        }
        // Sets the level drawable at the right end of the name on every bind, replacing the one
        // from a recycled row.
        holder.foodNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Unlike the other adapters, this one inflates with a null parent, so the root layout
        // params from the row XML are not applied.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_record_item_layout, null));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // The row root must have the id container_id for taps to reach the listener.
        if (v.getId() == R.id.container_id) {
            MealRecord mealRecord = (MealRecord) v.getTag(R.id.common_data);
            if (mealRecord != null && itemClickListener != null) {
                itemClickListener.onRecycleItemClick(mealRecord);
            }
        }
    }

    @Override
    public void onParseSuccess(List<MealRecord> mealRecordList) {
        // The base handling runs first, so getDataList already reflects the parsed page when the
        // empty check runs.
        super.onParseSuccess(mealRecordList);
        showStartButtonIfEmpty();
    }

    /**
     * Treats a null list the same as an empty one. The intent goes through LocalBroadcastManager,
     * so only receivers registered in this process get it.
     */
    protected void showStartButtonIfEmpty() {
        List<MealRecord> mealRecordList = getDataList();
        if (mealRecordList == null || mealRecordList.isEmpty()) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("show_start_button"));
        }
    }

    static class Holder extends BaseHolder {

        ImageView thumbnailView;
        TextView foodNameView;
        TextView caloriesView;

        public Holder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.common_image_view);
            foodNameView = (TextView) itemView.findViewById(R.id.name);
            caloriesView = (TextView) itemView.findViewById(R.id.calories);
        }
    }
}
