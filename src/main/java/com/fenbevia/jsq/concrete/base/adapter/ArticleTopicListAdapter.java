/*
 * Shows article topics in a RecyclerView, one row per topic with an image, the topic name and a
 * lesson-count line, and opens ArticleTopicItemListActivity for the tapped topic's id. Each row
 * gets this adapter as its click listener. Binding stores the row's adapter position in a tag
 * under R.id.common_data, and onClick reads it back to find the topic. setArticleTopics swaps the
 * list and redraws every row, and a null list shows zero rows.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.ArticleTopic;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicItemListActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;

public class ArticleTopicListAdapter extends RecyclerView.Adapter<ArticleTopicListAdapter.Holder> implements View.OnClickListener {

    private Context context;
    private List<ArticleTopic> articleTopics;
    /**
     * Scratch buffer shared by all binds for the lesson-count text; it is emptied before each use
     * so no text from the previous row remains.
     */
    private StringBuilder stringBuilder;

    public ArticleTopicListAdapter(Context context, List<ArticleTopic> articleTopics) {
        this.context = context;
        this.articleTopics = articleTopics;
        this.stringBuilder = new StringBuilder();
    }

    @Override
    public int getItemCount() {
        return null == articleTopics ? 0 : articleTopics.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer written in onBindViewHolder; it unboxes to an index into
        // articleTopics.
        int position = (int) v.getTag(R.id.common_data);
        ArticleTopic at = articleTopics.get(position);
        context.startActivity(ArticleTopicItemListActivity.newIntent(context,at.getId()));
    }

    public void setArticleTopics(List<ArticleTopic> articleTopics) {
        this.articleTopics = articleTopics;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Stores the position on the row so the single shared click listener can tell which topic
        // was tapped.
        holder.itemView.setTag(R.id.common_data, holder.getAdapterPosition());
        ArticleTopic item = articleTopics.get(holder.getAdapterPosition());
        ImageUtil.getInstance().loadImage(item.getImg(), holder.imageView);
        holder.tvTitle.setText(item.getName());

        // Clears then rebuilds the text, e.g. an article count of 12 becomes "12节课".
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append(item.getArticleNum()).append("节课");
        holder.tvDesc.setText(stringBuilder);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_article_topic_list_layout, parent, false));
        // One listener serves every row; the row's identity comes only from the tag set during
        // binding.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Caches the image and the two text views once per row, so binding does not search the layout
     * again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvDesc;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
