/*
 * Feeds a paged, pull-to-refresh staggered grid of experience posts. Each card shows a cover image
 * sized from its aspect ratio, a title, the author's name and avatar, a praise count, and optional
 * play and type markers. The superclass loads pages through RecommendReq and manages the header;
 * this class collapses the header when it is hidden, binds cards, and makes view type 1 span the
 * full width. Each bind stores the ExperienceItem in the tags of the card, avatar and author name,
 * and onClick reads it back to report either the item or its creator id. Taps on the praise count
 * update the card and item locally and notify onUpClickListener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

public class RecommendAdapter extends SwipeRefreshPageAdapter<ExperienceItem, RecommendReq, RecommendAdapter.Holder> implements View.OnClickListener {

    /**
     * Cover image width in dp. It stays 0 unless the four-argument constructor sets it, and the
     * image's pixel width is derived from it on every bind.
     */
    private float wdp = 0;

    public RecommendAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, RecommendReq request, View headerView, float w) {
        this(swipeRefreshLayout, request, headerView);
        // Example: a column width of 180 dp gives wdp = 175 dp for the image.
        this.wdp = w - 5;
    }

    public RecommendAdapter(SwipeRefreshLayout swipeRefreshLayout, RecommendReq request, View headerView) {
        super(swipeRefreshLayout, request, headerView);
    }


    @Override
    protected void updateHeaderLayout(BaseHolder baseHolder) {
        // Null params means the header has no layout params yet, so there is nothing to resize.
        ViewGroup.LayoutParams params = baseHolder.itemView.getLayoutParams();
        if (params == null) {
            return;
        }

        // Height 0 collapses the header while it stays in the adapter, so the positions of the
        // items below it don't change.
        params.height = isHeaderVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;

        // Zeroing every margin keeps a collapsed header from still taking space through its
        // margins.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.bottomMargin = 0;
            mlp.topMargin = 0;
            mlp.leftMargin = 0;
            mlp.rightMargin = 0;
        }

        baseHolder.itemView.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final ExperienceItem data, int position) {
        if (!TextUtils.isEmpty(data.getVideoId())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        holder.dryTag.setVisibility(data.getType() == 2 ? View.VISIBLE : View.GONE);
        // All three tags point at the same item because onClick may be called from any of these
        // views.
        holder.itemView.setTag(R.id.common_data, data);
        holder.userIcon.setTag(R.id.common_data, data);
        holder.createName.setTag(R.id.common_data, data);
        holder.title.setText(data.getTitle() == null ? "" : data.getTitle());
        holder.createName.setText(data.getCreateName() != null ? data.getCreateName() : "");
        ImageUtil.getInstance().loadImage(data.getIcon(), R.drawable.head_male_icon, holder.userIcon);
        holder.upNum.setText(CommonUtil.getNumString(data.getPraiseNum()));
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNum.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
        // The up_selector drawable draws the selected state, which is reset from isIfPraise on
        // each bind so recycled cards don't keep an old state.
        if (data.isIfPraise()) {
            holder.upNum.setSelected(true);
        } else {
            holder.upNum.setSelected(false);
        }
        // A new listener is made on each bind and captures this holder and item, so a recycled
        // card always updates the item it currently shows.
        holder.upNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int upNumNew = 0;
                try {
                    // The count is read back from the displayed text; text that isn't a plain
                    // integer counts as 0.
                    upNumNew = Integer.valueOf(holder.upNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Selected means praised. A tap on a praised card lowers the count by one but
                // never below 0, and a tap on an unpraised card adds one, e.g. 12 becomes 13.
                if (holder.upNum.isSelected()) {
                    holder.upNum.setSelected(false);
                    if (upNumNew > 0) {
                        holder.upNum.setText((upNumNew - 1) + "");
                    }
                    data.setIfPraise(true);
                } else {
                    holder.upNum.setSelected(true);
                    holder.upNum.setText((upNumNew + 1) + "");
                    data.setIfPraise(false);
                }
                if (data != null && onUpClickListener != null) {
                    onUpClickListener.up(data);
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                data.setIfPraise(holder.upNum.isSelected());
                data.setPraiseNum(Integer.valueOf(holder.upNum.getText().toString().trim()));
            }
        });

        // Only the first image is shown, and its size string picks the height-to-width ratio.
        if (data.getImgs().size() > 0) {
            float ratio = 1;
            String size = data.getImgs().get(0).getSize();
            // Example with w = 300 px: "3:4" gives ratio 0.75 and height 400 px, "4:3" gives
            // height 225 px, and any other size keeps ratio 1, a 300 px square.
            if (size.equals("3:4")) {
                ratio = 0.75f;
            }
            if (size.equals("4:3")) {
                ratio = 1 / 0.75f;
            }
            int w = DensityUtil.dip2px(holder.image.getContext(), wdp);
            int h = Math.round(w / ratio);
            // LinearLayout params are used here, so the image's parent in the card layout must be
            // a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            holder.image.setLayoutParams(lp);
            ImageUtil.getInstance().loadImage(
                    data.getImgs().get(0).getUrl(),
                    R.color.color_D3DEE3, holder.image);
        } else {
            // No images: a square placeholder, as for an unknown size, not the last post's image
            // and size.
            int side = DensityUtil.dip2px(holder.image.getContext(), wdp);
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            ImageUtil.getInstance().loadImage(null, R.color.color_D3DEE3, holder.image);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item_layout, parent, false));
        // The adapter listens on the card, the avatar and the author name; onClick tells them
        // apart by view id.
        holder.itemView.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.createName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        ExperienceItem data = null;
        if (v.getTag(R.id.common_data) instanceof ExperienceItem) {
            data = (ExperienceItem) v.getTag(R.id.common_data);
        }

        switch (v.getId()) {
            // The card's root view must carry the id container_id for item taps to reach
            // itemClickListener.
            case R.id.container_id:
                if (data != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(data);
                }
                break;
            // The author name and the avatar both report the post's creator id.
            case R.id.tv_create_name:
            case R.id.user_icon:
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.click(data.getCreateId());
                }
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered grid layouts have a span setting; under other layout managers this does
        // nothing.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // view type 1 spans the full width
            if (holder.getItemViewType() == 1) {
                p.setFullSpan(true);
            } else {
                // Setting false explicitly resets the flag for every view type other than 1.
                p.setFullSpan(false);
            }
        }
    }

    static class Holder extends BaseHolder {
        ImageView image;
        TextView watchNum;
        TextView title;
        TextView createName;
        RoundedImageView userIcon;
        TextView upNum;
        ImageView playIcon;
        TextView dryTag;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            watchNum = itemView.findViewById(R.id.tv_watch_num);
            title = itemView.findViewById(R.id.tv_title);
            createName = itemView.findViewById(R.id.tv_create_name);
            userIcon = itemView.findViewById(R.id.user_icon);
            upNum = itemView.findViewById(R.id.tv_up_num);
            playIcon = itemView.findViewById(R.id.iv_play);
            dryTag = itemView.findViewById(R.id.tv_dry_tag);
        }
    }

    /**
     * Receives the creator id when the author name or avatar is tapped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Called on each praise tap with the item, before the item takes its new praise state and
     * count.
     */
    private OnUpClickListener onUpClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public interface OnItemClickListener {
        void click(String createId);
    }

    public interface OnUpClickListener {
        void up(ExperienceItem experienceItem);
    }
}
