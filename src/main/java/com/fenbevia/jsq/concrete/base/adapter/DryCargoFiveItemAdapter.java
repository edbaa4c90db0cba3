/*
 * Shows the first five experience posts in a horizontal paged list, with each post's cover, title,
 * author, praise count and a video or type marker. The footer is shrunk to zero size and loadMore
 * does nothing, so the list never pages beyond the items it is given. Row, avatar and author-name
 * taps go through one onClick that reads the post from the view's tag. The praise button flips its
 * own selected state and count on screen, then reports the post to the praise listener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

public class DryCargoFiveItemAdapter extends PageAdapter<ExperienceItem, RecommendReq, DryCargoFiveItemAdapter.Holder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private OnUpClickListener onUpClickListener;


    @Override
    protected void loadMore(int offset, int type) {
    }

    public DryCargoFiveItemAdapter(Context context, RecommendReq req) {
        super(context, req);
    }

    @Override
    public void onClick(View v) {
        // A view without an ExperienceItem tag yields null, and both cases below skip their
        // listener.
        ExperienceItem item = v.getTag(R.id.common_data) instanceof ExperienceItem ? (ExperienceItem) v.getTag(R.id.common_data) : null;

        switch (v.getId()) {
            case R.id.container_id:
                // Uses the item click listener kept by the base PageAdapter.
                if (item != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(item);
                }
                break;
            case R.id.tv_create_name:
            // The author name and avatar both report only the creator's id.
            case R.id.user_icon:
                if (item != null && onItemClickListener != null) {
                    onItemClickListener.click(item.getCreateId());
                }
                break;

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }


    @Override
    protected void updateFooterLayout(BaseHolder footerHolder) {
        // The footer is given zero width and height so that it takes no space; without layout
        // params it is left as it is.
        ViewGroup.LayoutParams lp = footerHolder.itemView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = 0;
        lp.width = 0;
        footerHolder.itemView.setLayoutParams(lp);
    }

    @Override
    public void onBindViewHolder(final Holder holder, @SuppressLint("RecyclerView") final ExperienceItem item, int position) {
        if (!TextUtils.isEmpty(item.getVideoId())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // Only posts of type 2 show the tag label.
        holder.dryTagView.setVisibility(item.getType() == 2 ? View.VISIBLE : View.GONE);

        holder.itemView.setTag(R.id.common_data, item);
        holder.userIcon.setTag(R.id.common_data, item);
        holder.createNameView.setTag(R.id.common_data, item);

        holder.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.createNameView.setText(item.getCreateName() == null ? "" : item.getCreateName());
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.head_male_icon, holder.userIcon);
        holder.upNumView.setText(CommonUtil.getNumString(item.getPraiseNum()));
        // The praise icon and its 5 dp padding are set again on each bind.
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);

        holder.upNumView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNumView.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
        if (item.isIfPraise()) {
            holder.upNumView.setSelected(true);
        } else {
            holder.upNumView.setSelected(false);
        }
        holder.upNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The count is read back from the shown text; if that text is not a plain integer,
                // the count starts from 0.
                int currentNum = 0;
                try {


                    currentNum = Integer.valueOf(holder.upNumView.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (holder.upNumView.isSelected()) {
                    holder.upNumView.setSelected(false);
                    // Removing a praise never takes the shown count below 0.
                    if (currentNum > 0) {
                        --currentNum;
                        holder.upNumView.setText(currentNum + "");
                    }
                    item.setIfPraise(true);
                } else {
                    holder.upNumView.setSelected(true);
                    ++currentNum;
                    holder.upNumView.setText(currentNum + "");
                    item.setIfPraise(false);
                }

                if (item != null && onUpClickListener != null) {
                    onUpClickListener.up(item);
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                item.setIfPraise(holder.upNumView.isSelected());
                item.setPraiseNum(Integer.valueOf(holder.upNumView.getText().toString().trim()));
            }
        });
        // Only the first image is used as the cover, with a solid colour as the placeholder.
        if (item.getImgs().size() > 0) {
            ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.coverImage);
        } else {
            // No images: the placeholder replaces the last post's cover on a recycled row.
            ImageUtil.getInstance().loadImage(null, R.color.color_D3DEE3, holder.coverImage);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the item at position 4, the fifth, gets a 100 px right margin; every other position
        // is set back to 0 so recycled rows do not keep it.
        params.rightMargin = position == 4 ? 100 : 0;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder; each bind only updates the tags that onClick
        // reads.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.experience_item_layout_v2, parent, false));
        holder.itemView.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.createNameView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        ImageView coverImage;
        TextView watchNumView;
        TextView titleView;
        TextView createNameView;
        RoundedImageView userIcon;
        TextView upNumView;
        ImageView playIcon;
        TextView dryTagView;

        public Holder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_image);
            watchNumView = (TextView) itemView.findViewById(R.id.tv_watch_num);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            createNameView = (TextView) itemView.findViewById(R.id.tv_create_name);
            userIcon = (RoundedImageView) itemView.findViewById(R.id.user_icon);
            upNumView = (TextView) itemView.findViewById(R.id.tv_up_num);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            dryTagView = (TextView) itemView.findViewById(R.id.tv_dry_tag);
        }
    }

    public interface OnItemClickListener {
        void click(String uuid);
    }


    public interface OnUpClickListener {
        void up(ExperienceItem item);
    }

}
