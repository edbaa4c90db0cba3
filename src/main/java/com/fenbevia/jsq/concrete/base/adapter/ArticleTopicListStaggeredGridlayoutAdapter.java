/*
 * Same topic list as the plain list adapter, but each row is inflated from the staggered-grid item
 * layout. Rows show the topic image, name and lesson count, and a tap opens
 * ArticleTopicItemListActivity with the topic id. The link between a tap and its data is the
 * adapter position, which binding stores under R.id.common_data and onClick reads back.
 * setArticleTopics replaces the data and refreshes every row, and a null list yields an empty
 * grid.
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

public class ArticleTopicListStaggeredGridlayoutAdapter extends RecyclerView.Adapter<ArticleTopicListStaggeredGridlayoutAdapter.Holder> implements View.OnClickListener {

    private Context context;
    private List<ArticleTopic> articleTopics;
    /**
     * Reused buffer for the lesson-count text; cleared at the start of every bind so rows never
     * inherit each other's text.
     */
    private StringBuilder stringBuilder;

    public ArticleTopicListStaggeredGridlayoutAdapter(Context context, List<ArticleTopic> articleTopics) {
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
        // Reads back the Integer position set during binding and uses it to index articleTopics.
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
        // Position tag lets the shared listener map a tapped cell back to its topic.
        holder.itemView.setTag(R.id.common_data, holder.getAdapterPosition());
        ArticleTopic item = articleTopics.get(holder.getAdapterPosition());
        ImageUtil.getInstance().loadImage(item.getImg(), holder.imageView);
        holder.tvTitle.setText(item.getName());

        // Empties the buffer and appends the count, e.g. 8 articles gives "8节课".
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append(item.getArticleNum()).append("节课");
        holder.tvDesc.setText(stringBuilder);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The only difference from the list adapter is this staggered-grid item layout.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_article_topic_list_staggered_grid_layout, parent, false));
        // All cells share this adapter as listener; the tag from onBindViewHolder identifies the
        // cell.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Looks up the three child views once per cell for reuse on every bind.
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
