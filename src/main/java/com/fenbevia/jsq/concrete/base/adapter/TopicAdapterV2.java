/*
 * Pages hot topic items into cells that show the name prefixed with '#', a cover image and a tag
 * image with three states. Binding stores the item on the cell view, and tapping the cell opens
 * TopicMessageActivity with that item in the "topic" extra. The paging hooks are trimmed:
 * startRefresh asks the request for its first page, loadMore requests nothing, and the footer is
 * collapsed to zero size.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.request.HotTopicReq;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicMessageActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class TopicAdapterV2 extends PageAdapter<HotTopicItem, HotTopicReq, TopicAdapterV2.ViewHolder> implements View.OnClickListener {

    public TopicAdapterV2(@NonNull Context context, HotTopicReq request) {
        super(context, request);
    }

    public TopicAdapterV2(@NonNull Context context, @Nullable View headerView, HotTopicReq request) {
        super(context, headerView, request);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, HotTopicItem data, int position) {
        holder.textView.setText("#" + data.getName());
        // The hot flag wins over status. The two visible cases differ only in the tag view's
        // selected state: true for hot, false for status "1".
        if (data.getHot() == 1) {
            holder.imageTag.setVisibility(View.VISIBLE);
            holder.imageTag.setSelected(true);
        }
        else if(data.getStatus().equals("1")){
            holder.imageTag.setVisibility(View.VISIBLE);
            holder.imageTag.setSelected(false);
        }
        else {
            // INVISIBLE, not GONE, so the tag still takes up its space and the cell layout stays
            // the same.
            holder.imageTag.setVisibility(View.INVISIBLE);
        }
        ImageUtil.getInstance().loadImage(data.getImages(), holder.image);
        // onClick reads this tag to get the tapped topic.
        holder.itemView.setTag(R.id.common_data, data);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup group, int viewType) {
        View itemView = LayoutInflater.from(group.getContext()).inflate(R.layout.hot_topic_item, group, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Every cell shares the adapter as its click listener, and the tag tells them apart.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        HotTopicItem topicItem = (HotTopicItem) v.getTag(R.id.common_data);
        Intent intent = new Intent(v.getContext(), TopicMessageActivity.class);
        // The item is passed whole as an extra, so HotTopicItem must be Serializable or Parcelable
        // for this call to compile.
        intent.putExtra("topic", topicItem);
        v.getContext().startActivity(intent);
    }

    @Override
    protected void loadMore(int currentSize, int num) {
    }

    @Override
    protected void updateFooterLayout(BaseHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // A view not yet given layout params is left as it is.
        if (null == params) {
            return;
        }
        // Zero width and height hide the footer without removing it from the adapter's item count.
        params.height = 0;
        params.width = 0;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public void startRefresh() {
        getRequest().loadFirstPage();
    }

    public class ViewHolder extends BaseHolder {
        private TextView textView;
        private ImageView image, imageTag;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            imageTag = itemView.findViewById(R.id.image_tag);
        }
    }
}
