/*
 * Pages HotTopicItem entries through PageAdapter with a PreTopicReq request and shows each topic's
 * image, hashtag name and post and participant counts. Rows are tagged with their item, and
 * onClick passes the tapped item to the inherited itemClickListener. startRefresh(String) lets
 * callers reload the list for a search keyword.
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
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.request.PreTopicReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class PreTopicAdapter extends PageAdapter<HotTopicItem, PreTopicReq, PreTopicAdapter.Holder> implements View.OnClickListener {

    public PreTopicAdapter(@NonNull Context context, PreTopicReq preTopicReq) {
        super(context, preTopicReq);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup group, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(group.getContext()).inflate(R.layout.topic_pre_pick_item_layout_v2, group, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, HotTopicItem item, int position) {
        // pic_nor_150 is the placeholder image passed to ImageUtil for each topic.
        ImageUtil.getInstance().loadImage(item.getImages(), R.drawable.pic_nor_150, holder.image);
        holder.itemView.setTag(R.id.common_data, item);
        // A null name shows as empty text; any other name gets a leading "#", so "abc" shows as
        // "#abc".
        holder.name.setText(item.getName() == null ? "" : "#" + item.getName());
        StringBuffer msgBuilder = new StringBuffer();
        // With usePublishNum 12 and useNum 30 the text is "动态12  参与30", with two spaces between
        // the parts.
        msgBuilder.append("动态").append(item.getUsePublishNum()).append("  ").append("参与").append(item.getUseNum());
        holder.useNum.setText(msgBuilder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row root in topic_pre_pick_item_layout_v2 must have id container_id, or taps are
            // ignored.
            case R.id.container_id:
                HotTopicItem pickFood = null;
                // A missing or foreign tag, or no itemClickListener, drops the tap.
                if (v.getTag(R.id.common_data) instanceof HotTopicItem) {
                    pickFood = (HotTopicItem) v.getTag(R.id.common_data);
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
        TextView useNum;
        ImageView image;

        public Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            image = (ImageView) view.findViewById(R.id.image);
            useNum = view.findViewById(R.id.use_num);
        }
    }

    /**
     * The keyword is handed to the request's loadFirstPage before the inherited refresh starts, so
     * callers use this instead of the no-argument startRefresh when the keyword changes.
     */
    public void startRefresh(String keyword) {
        getRequest().loadFirstPage(keyword);
        startRefresh();
    }
}
