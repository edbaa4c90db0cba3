/*
 * Binds paged hot-topic items, loaded through the request given to the base PageAdapter, into rows
 * showing an image, a "#"-prefixed name and a line of counts. onCreateNormalViewHolder makes this
 * adapter each row's click handler, onBindViewHolder stores the item in the row's tag, and onClick
 * reads that tag back to pass the item to the inherited item-click listener.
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
import com.fenbevia.jsq.concrete.base.request.HotTopicReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class FindMoreTopicAdapter extends PageAdapter<HotTopicItem, HotTopicReq, FindMoreTopicAdapter.Holder> implements View.OnClickListener {
    public FindMoreTopicAdapter(@NonNull Context context, HotTopicReq request) {
        super(context, request);
    }

    @Override
    public void onClick(View v) {
        // Clicks from a view with any other id are ignored.
        if (v.getId() == R.id.container_id) {
            HotTopicItem item = null;
            // The instanceof check turns a missing or foreign tag into null, so such clicks are
            // dropped instead of throwing.
            if (v.getTag(R.id.common_data) instanceof HotTopicItem) {
                item = (HotTopicItem) v.getTag(R.id.common_data);
            }
            if (item == null) {
                return;
            }
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onRecycleItemClick(item);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, HotTopicItem item, int position) {
        ImageUtil.getInstance().loadImage(item.getImages(), R.drawable.pic_nor_150, holder.imageView);
        holder.itemView.setTag(R.id.common_data, item);
        // A null name shows as blank text, not "#null".
        holder.nameText.setText(item.getName() == null ? "" : "#" + item.getName());
        StringBuffer buff = new StringBuffer();
        // Example: 12 publishes and 30 uses render as "动态12  参与30", with two spaces before the
        // second label.
        buff.append("动态").append(item.getUsePublishNum()).append("  参与").append(item.getUseNum());
        holder.useNumText.setText(buff);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_pre_pick_item_layout_v2, parent, false);
        Holder holder = new Holder(v);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
         TextView nameText;
         ImageView imageView;
         TextView useNumText;

        public Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            useNumText = (TextView) itemView.findViewById(R.id.use_num);
        }
    }

}
