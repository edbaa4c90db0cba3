/*
 * Shows experience posts in a paged list that refreshes by swipe, one row per post with a cover
 * image, title, author, avatar and like count. onCreateNormalViewHolder inflates each row and
 * makes this adapter the row's click listener. onBindViewHolder fills the row and tags the row
 * root with its item, and onClick reads that tag back to pass the item to itemClickListener.
 * Tapping the like count changes the displayed count and selected state in place, tells the
 * OnUpClickListener, and then writes the new state into the item. The isMine flag and the item
 * width from the four-argument constructor control what each row shows and how its cover image is
 * sized.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.OtherExpReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

@EmptyHintAnnotation(getBackgroundColor = R.color.colorWhite)
public class OtherExpAdapter extends SwipeRefreshPageAdapter<ExperienceItem, OtherExpReq, OtherExpAdapter.Holder>
        implements View.OnClickListener {

    /**
     * Notified after a tap on the like count has changed the displayed state; see the click
     * handler in onBindViewHolder for which flag the item holds at that moment.
     */
    private OnUpClickListener onUpClickListener;
    /**
     * 默认条目宽度
     */
    private float itemWidthDp;
    /**
     * 是否是“我的” 经验列表，而不是“他人”经验列表
     */
    private boolean isMine = false;

    /**
     * Passes a null view to the three-argument constructor, then stores the width 5 dp narrower
     * than given (180 becomes 175). onBindViewHolder converts that value to pixels to size the
     * cover image.
     */
    public OtherExpAdapter(@NonNull SwipeRefreshLayout parent, OtherExpReq req, float itemWidth, boolean isMine){
        this(parent, req, null);
        itemWidthDp = itemWidth - 5;
        this.isMine = isMine;
    }

    /**
     * When this constructor is used on its own, itemWidthDp stays 0 and isMine stays false.
     */
    public OtherExpAdapter(SwipeRefreshLayout parent, OtherExpReq req, View view) {
        super(parent, req, view);
    }

    @Override
    public void onClick(View view) {
        // Only row roots are handled here, since onCreateNormalViewHolder registers this listener
        // on them. The item comes from the tag set in onBindViewHolder, and a tag that is missing
        // or is not an ExperienceItem is ignored.
        if (view.getId() == R.id.container_id) {
            ExperienceItem item = null;
            if (view.getTag(R.id.common_data) instanceof ExperienceItem) {
                item = (ExperienceItem) view.getTag(R.id.common_data);
            }
            if (item != null && itemClickListener != null) {
                itemClickListener.onRecycleItemClick(item);
            }
        }
    }

    public interface OnUpClickListener {
        void up(ExperienceItem item);
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    static class Holder extends BaseHolder {
        ImageView image;
        TextView watchNum;
        TextView title;
        TextView createName;
        RoundedImageView userIcon;
        TextView upNum;

        ImageView playIcon;

        TextView topTag;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            watchNum = itemView.findViewById(R.id.tv_watch_num);
            title = itemView.findViewById(R.id.tv_title);
            createName = itemView.findViewById(R.id.tv_create_name);
            userIcon = itemView.findViewById(R.id.user_icon);
            upNum = itemView.findViewById(R.id.tv_up_num);
            playIcon = itemView.findViewById(R.id.iv_play);
            topTag = itemView.findViewById(R.id.tv_top);
        }
    }

    @Override
    public void onBindViewHolder(final Holder holder, final ExperienceItem item, int position) {
        // INVISIBLE keeps the play icon's space in the layout when the post has no video id.
        if (!TextUtils.isEmpty(item.getVideoId())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
        // onClick reads this tag back to find the row's item, so a recycled row reports the post
        // it currently shows.
        holder.itemView.setTag(R.id.common_data, item);
        holder.watchNum.setText(CommonUtil.getNumString(item.getBrowseNUm()));
        // The browse count is visible only in the user's own list, where the top tag also shows
        // whenever a top time is set. In other lists the count is set to GONE.
        if (isMine) {
            holder.watchNum.setVisibility(View.VISIBLE);
            holder.topTag.setVisibility(TextUtils.isEmpty(item.getUserTopTime())?View.GONE:View.VISIBLE);
        } else {
            holder.watchNum.setVisibility(View.GONE);
        }
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.createName.setText(item.getCreateName() != null ? item.getCreateName() : "");
        String imgurl = item.getIcon();
        ImageUtil.getInstance().loadImage(imgurl, R.drawable.head_male_icon, holder.userIcon);
        holder.upNum.setText(CommonUtil.getNumString(item.getPraiseNum()));
        // The selected state set just below decides how the up_selector drawable is drawn, so the
        // same icon serves both the liked and the not-liked look.
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNum.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
        if (item.isIfPraise()) {
            holder.upNum.setSelected(true);
        } else {
            holder.upNum.setSelected(false);
        }
        holder.upNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the text on screen; if that text is not a plain
                // integer, counting starts from 0.
                int num = 0;
                try {
                    num = Integer.valueOf(holder.upNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Selected means liked. Un-liking lowers the count but never below 0, and sets the
                // item's flag to true, which is its state before the tap. Liking adds one and sets
                // the flag to false. For example, a shown count of 12 while selected becomes 11
                // and unselected.
                if (holder.upNum.isSelected()) {
                    holder.upNum.setSelected(false);
                    if (num > 0) {
                        num = num - 1;
                        holder.upNum.setText("" + num);
                    }
                    item.setIfPraise(true);
                } else {
                    holder.upNum.setSelected(true);
                    num = num + 1;
                    holder.upNum.setText("" + num);
                    item.setIfPraise(false);
                }
                if (item != null && onUpClickListener != null) {
                    onUpClickListener.up(item);
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                item.setIfPraise(holder.upNum.isSelected());
                item.setPraiseNum(Integer.valueOf(holder.upNum.getText().toString().trim()));
            }
        });
        //设置图片的显示
        if (item.getImgs().size() > 0) {
            // The height comes from the first image's size string: "3:4" gives a ratio of 0.75,
            // "4:3" gives about 1.333, and anything else stays square. With a width of 300 px, 3:4
            // gives a height of 400 and 4:3 gives 225.
            float ratio = 1;
            String size = item.getImgs().get(0).getSize();
            if (size.equals("3:4")) {
                ratio = 3 / 4f;
            }
            if (size.equals("4:3")) {
                ratio = 4 / 3f;
            }
            // New layout params are set on every bind because a recycled holder keeps the previous
            // post's size.
            int width = DensityUtil.dip2px(holder.image.getContext(), itemWidthDp);
            int height = Math.round(width / ratio);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.image.setLayoutParams(params);
            ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.image);
        } else {
            // No images: a square placeholder, as for an unknown size, not the last post's image
            // and size.
            int side = DensityUtil.dip2px(holder.image.getContext(), itemWidthDp);
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            ImageUtil.getInstance().loadImage(null, R.color.color_D3DEE3, holder.image);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.experience_item_layout, parent, false));
        // The adapter is the click listener for every row root it creates.
        holder.itemView.setOnClickListener(this);
        return holder;
    }
}
