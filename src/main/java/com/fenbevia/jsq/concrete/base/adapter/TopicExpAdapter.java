/*
 * Pages experience posts into swipe-refreshable cells with a cover, play icon, view count, title,
 * creator, avatar and a like count. The cover width comes from the item width given to the
 * constructor, and its height comes from the first image's ratio tag. A tap on the like count
 * updates the cell at once, then calls the up listener, then writes the new state and count back
 * into the item. A tap on the cell root is forwarded to the inherited itemClickListener only when
 * the view's id is container_id.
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
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.TopicHotExpReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

public class TopicExpAdapter extends SwipeRefreshPageAdapter<ExperienceItem, TopicHotExpReq, TopicExpAdapter.Holder>
        implements View.OnClickListener {

    /**
     * Cover width in dp, set by the three-argument constructor to the given width minus 5. The
     * headerView constructor leaves it at 0, which gives zero-width covers.
     */
    private float itemWidthDp;

    public interface OnUpClickListener {
        void up(ExperienceItem experienceItem);
    }

    private OnUpClickListener onUpClickListener;

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public TopicExpAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, TopicHotExpReq request, float itemWidthDp) {
        this(swipeRefreshLayout, request, null);
        // Assigned after the chained constructor returns, so the width is only set on this path.
        this.itemWidthDp = itemWidthDp - 5;
    }

    public TopicExpAdapter(SwipeRefreshLayout swipeRefreshLayout, TopicHotExpReq request, View headerView) {
        super(swipeRefreshLayout, request, headerView);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final ExperienceItem item, int position) {

        if(!TextUtils.isEmpty(item.getVideoId())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }else {
            holder.playIcon.setVisibility(View.GONE);
        }

        holder.itemView.setTag(R.id.common_data, item);
        holder.watchNumText.setText(CommonUtil.getNumString(item.getBrowseNUm()));
        holder.titleText.setText(item.getTitle()==null?"":item.getTitle());
        holder.creatorText.setText(item.getCreateName()!=null?item.getCreateName():"");
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.head_male_icon, holder.userIcon);

        holder.upNumText.setText(CommonUtil.getNumString(item.getPraiseNum()));
        // The like icon is reapplied on every bind, and the selected state set below chooses how
        // it looks.
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNumText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNumText.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));

        if(item.isIfPraise()) {
            holder.upNumText.setSelected(true);
        }else {
            holder.upNumText.setSelected(false);
        }

        holder.upNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the displayed count is not a plain integer, counting starts from 0.
                int upNum = 0;
                try {
                    upNum = Integer.valueOf(holder.upNumText.getText().toString().trim());
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }

                // Selected means liked. A tap on a liked count removes the like and lowers the
                // count, but never below 0 (0 stays 0). A tap on an unliked count adds the like,
                // so 12 becomes 13.
                if (holder.upNumText.isSelected()){
                    holder.upNumText.setSelected(false);
                    if(upNum > 0) {
                        holder.upNumText.setText(upNum-1+"");
                    }
                    item.setIfPraise(true);
                }else {
                    holder.upNumText.setSelected(true);
                    holder.upNumText.setText(upNum+1+"");
                    item.setIfPraise(false);
                }

                if(item != null && onUpClickListener!=null) {
                    onUpClickListener.up(item); //点赞接口
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                item.setIfPraise(holder.upNumText.isSelected());
                // The stored count is parsed back from the text just written, so the item matches
                // what the cell shows.
                item.setPraiseNum(Integer.valueOf(holder.upNumText.getText().toString().trim()));
            }
        });

        // A precondition is that getImgs() holds at least one entry. A "3:4" tag gives ratioH
        // 0.75, "4:3" gives 1.3333334, and any other tag gives 1.
        String imageSize = item.getImgs().get(0).getSize();
        float ratioH = 1;
        if(imageSize.equals("3:4")) {
            ratioH = 0.75f;
        }
        if(imageSize.equals("4:3")) {
            ratioH = 1.3333334f;
        }

        int imageWidth = DensityUtil.dip2px(holder.coverImage.getContext(), itemWidthDp);
        // Height is width divided by ratioH: a 300 px width gives 400 px for "3:4", 225 px for
        // "4:3" and 300 px otherwise.
        int imageHeight = Math.round(imageWidth / ratioH);

        // New params are set on every bind, so a recycled holder never keeps the size of a
        // previous item.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        holder.coverImage.setLayoutParams(layoutParams);

        ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.coverImage);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_id) {
            // A missing tag or a tag of another type is ignored rather than cast.
            ExperienceItem item = v.getTag(R.id.common_data) instanceof ExperienceItem ? (ExperienceItem) v.getTag(R.id.common_data) : null;
            if (item == null) return;
            if (itemClickListener != null) {
                itemClickListener.onRecycleItemClick(item);
            }
        }
    }

    static class Holder extends BaseHolder {
        ImageView coverImage; //帖子封面
        TextView watchNumText; //观看次数
        TextView titleText; //帖子的标题
        TextView creatorText; //发帖人名字
        RoundedImageView userIcon; //发帖人头像
        TextView upNumText; //点赞次数
        ImageView playIcon; //播放视频的图标

        public Holder(View itemView) {
            super(itemView);
            coverImage         = itemView.findViewById(R.id.iv_image);
            watchNumText       = itemView.findViewById(R.id.tv_watch_num);
            titleText          = itemView.findViewById(R.id.tv_title);
            creatorText        = itemView.findViewById(R.id.tv_create_name);
            userIcon           = itemView.findViewById(R.id.user_icon);
            upNumText          = itemView.findViewById(R.id.tv_up_num);
            playIcon           = itemView.findViewById(R.id.iv_play);
        }
    }

}
