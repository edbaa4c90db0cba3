/*
 * Shows searched foods in a paged list, each row with name, calories per 100 g and an image, and
 * forwards row taps to the inherited item click listener. onBindViewHolder tags each row with its
 * food, so the single onClick handler can find it. startRefresh(filter) sets the filter on the
 * request's first page and then refreshes.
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
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.request.SearchFoodReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class SearchFoodAdapter extends PageAdapter<DetectItem, SearchFoodReq, SearchFoodAdapter.Holder> implements View.OnClickListener {

    public SearchFoodAdapter(@NonNull Context context, SearchFoodReq searchFoodReq) {
        super(context, searchFoodReq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                // The tag is cast without a type check, so a non-DetectItem tag throws
                // ClassCastException; a missing tag gives null and the tap is ignored.
                DetectItem item = (DetectItem) v.getTag(R.id.common_data);
                BaseRecycleAdapter.OnRecycleItemClickListener<DetectItem> itemListener;
                // The listener field is copied into a local, so the null check and the call use
                // the same reference.
                if (item != null && (itemListener = itemClickListener) != null) {
                    itemListener.onRecycleItemClick(item);
                }
                break;
        }
    }

    public void startRefresh(String filterStr) {
        // The filter is set before startRefresh, so the first page loads with it.
        getRequest().loadFirstPage(filterStr);
        startRefresh();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final DetectItem item, int position) {
        // The tag lets onClick find this row's food after recycling.
        holder.itemView.setTag(R.id.common_data, item);
        holder.name.setText(item.getName() == null ? "" : item.getName());
        // For 120 calories the text reads "120千卡/100克", i.e. kilocalories per 100 grams.
        holder.commonNumber.setText(item.getCalories() + "千卡" + "/100克");
        ImageUtil.getInstance().loadImage(item.getImg(), R.drawable.pic_nor_150, holder.image);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int type) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.food_pre_pick_item_layout, parent, false));
        // One handler, this adapter, serves every row; the row tag tells it which food was tapped.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        TextView name;
        TextView commonNumber;
        ImageView image;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            commonNumber = (TextView) itemView.findViewById(R.id.common_number);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
