/*
 * Feeds a swipe-to-refresh, paged list of ExperienceItem posts from a RecommendReq, with a head
 * view. Each card shows a first image sized from its aspect ratio and the width wdp, plus a title,
 * author name and avatar. A play icon appears for posts with a video, a tag for type 2, and a
 * praise count. Taps on the card go to itemClickListener, and taps on the avatar or name go to
 * OnItemClickListener with the author id. Taps on the praise count flip it on screen before
 * calling OnUpClickListener. The footer is always collapsed to height zero.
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

public class PlanIntroduceRecommendAdapter extends SwipeRefreshPageAdapter<ExperienceItem, RecommendReq, PlanIntroduceRecommendAdapter.Holder> implements View.OnClickListener{
    private PlanIntroduceRecommendAdapter.OnItemClickListener onItemClickListener; // 个人主页点击
    private OnUpClickListener onUpClickListener;
    /**
     * Image width in dp for each card. The four-argument constructor stores the given value minus
     * 5, so 170 becomes 165; the three-argument one leaves it at 0.
     */
    private float wdp;


    public PlanIntroduceRecommendAdapter(View headView, SwipeRefreshLayout layout, RecommendReq req) {
        super(layout, req, headView);
    }

    public PlanIntroduceRecommendAdapter(View headView, SwipeRefreshLayout layout, RecommendReq req, float wdp) {
        this(headView, layout, req);
        this.wdp = wdp - 5;
    }

    @Override
    protected void updateHeaderLayout(BaseHolder header) {
        // Sets the header's height to 0 when isHeaderVisible is false and zeroes its margins, so a
        // hidden header takes no space. A view with no layout params yet is left alone.
        ViewGroup.LayoutParams params = header.itemView.getLayoutParams();
        if(params==null){
            return;
        }
        params.height = isHeaderVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if(params instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams)params).bottomMargin = 0;
            ((ViewGroup.MarginLayoutParams)params).topMargin = 0;
            ((ViewGroup.MarginLayoutParams)params).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams)params).rightMargin = 0;
        }
        header.itemView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        ExperienceItem data = null;
        // The instanceof check means an untagged view, or one tagged with something else, leaves
        // data null and the tap is ignored.
        if (v.getTag(R.id.common_data) instanceof ExperienceItem) {
            data = (ExperienceItem)v.getTag(R.id.common_data);
        }
        switch (v.getId()) {
            case R.id.container_id: // 点击文章详情
                if (data != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(data);
                }

                break;
            case R.id.user_icon: // 点击个人主页
            case R.id.tv_create_name: // 点击个人主页

                // The avatar and the name both pass the author's createId. Nothing happens until
                // setOnItemClickListener has been called.
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.click(data.getCreateId());
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    @Override
    protected void updateFooterLayout(BaseHolder footer) {
        ViewGroup.LayoutParams params = footer.itemView.getLayoutParams();
        if(params ==null){
            return;
        }
        // The footer is collapsed on every update, whatever its content.
        params.height = 0;
        footer.itemView.setLayoutParams(params);
    }



    @Override
    public void onBindViewHolder(final Holder holder, final ExperienceItem data, int position) {
        // The play icon is set both ways on each bind, so a recycled card does not keep the
        // previous post's icon.
        if (!TextUtils.isEmpty(data.getVideoId())) {
            holder.playIconView.setVisibility(View.VISIBLE); // 显示播放图标
        } else {
            holder.playIconView.setVisibility(View.GONE);
        }

        // 干货标签
        holder.dryTagView.setVisibility(data.getType() == 2 ?  View.VISIBLE : View.GONE);


        // All three tappable views carry the item, because onClick finds the post from whichever
        // view was tapped.
        holder.itemView.setTag(R.id.common_data, data);
        holder.userIconView.setTag(R.id.common_data, data);
        holder.createNameView.setTag(R.id.common_data, data);
        holder.titleView.setText(data.getTitle() == null ? "" : data.getTitle());
        holder.createNameView.setText(data.getCreateName() != null ? data.getCreateName() : "");

        ImageUtil.getInstance().loadImage(data.getIcon(), R.drawable.head_male_icon, holder.userIconView);

        // 点赞按钮设置
        holder.upNumView.setText(CommonUtil.getNumString(data.getPraiseNum()));
        // The praise drawable and its 5dp padding are applied on every bind. The view's selected
        // state, set from ifPraise just below, marks whether the post is praised.
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNumView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNumView.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));

        if (data.isIfPraise()) {
            holder.upNumView.setSelected(true);
        } else {
            holder.upNumView.setSelected(false);
        }
        // A new listener is set on each bind, capturing this holder and this item, so a recycled
        // card always updates the post it now shows.
        holder.upNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 设置点赞状态
                // The count is read back from the text; if that is not a plain integer, count
                // stays 0. Un-praising from 5 shows 4 and never goes below 0, while praising from
                // 5 shows 6.
                String upNums = holder.upNumView.getText().toString().trim();
                int count = 0;
                try {
                    count = Integer.valueOf(upNums);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (holder.upNumView.isSelected()) {
                    holder.upNumView.setSelected(false);
                    if (count > 0)
                        holder.upNumView.setText((count - 1) + "");
                    data.setIfPraise(true);
                } else {
                    holder.upNumView.setSelected(true);
                    holder.upNumView.setText((count + 1) + "");
                    data.setIfPraise(false);
                }


                // The listener is called after the view changes, but ifPraise still holds the
                // state from before the tap, which is what up() sends the praise code for.
                if (data != null && onUpClickListener != null) {
                    onUpClickListener.up(data);
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                data.setIfPraise(holder.upNumView.isSelected());
                data.setPraiseNum(Integer.valueOf(holder.upNumView.getText().toString().trim()));
            }
        });

        // 照片
        if (data.getImgs().size() > 0) {

            // Only the first image is shown. imgs and its size string must be non-null.
            String sizeStr = data.getImgs().get(0).getSize();
            // The ratio is width over height: 3:4 gives 0.75, 4:3 gives about 1.333, and any other
            // size string keeps 1, a square.
            float sizeRadio = 1f;
            if (sizeStr.equals("3:4")) { // 3:4 宽/高=0.75
                sizeRadio = 0.75f;
            }
            if (sizeStr.equals("4:3")) {
                sizeRadio = 1.3333334f;
            }

            int itemWidth = DensityUtil.dip2px(holder.imageView.getContext(), wdp);
            int width = itemWidth;
            int height = itemWidth;
            // Height follows from width and ratio. A width of 330 px with 3:4 gives round(330 /
            // 0.75) = 440 px, and with 4:3 it gives 247 px.
            height = Math.round(width / sizeRadio);

            // New params are set on every bind, so a recycled card never keeps the previous post's
            // image size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.imageView.setLayoutParams(params);

            ImageUtil.getInstance().loadImage(data.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.imageView);
        } else {
            // No images: a square placeholder, as for an unknown size, not the last post's image
            // and size.
            int side = DensityUtil.dip2px(holder.imageView.getContext(), wdp);
            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            ImageUtil.getInstance().loadImage(null, R.color.color_D3DEE3, holder.imageView);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder =  new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item_layout, parent, false));
        holder.itemView.setOnClickListener(this); // 文章点击
        holder.userIconView.setOnClickListener(this); // 个人主页点击
        holder.createNameView.setOnClickListener(this); // 个人主页点击
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Runs on each attach, when the staggered grid has supplied the layout params; under any
        // other layout manager the params are left untouched.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams p   = (StaggeredGridLayoutManager.LayoutParams) lp;

            // only view type 1 spans the full width
            if(holder.getItemViewType() == 1) {
                p.setFullSpan(true);
            } else {
                p.setFullSpan(false);
            }
        }
    }

    /**
     * Looks up the card's child views once per inflation; the play icon, tag, praise count and
     * image are reset on every bind.
     */
    static class Holder extends BaseHolder {
        ImageView imageView;
        TextView watchNumView;
        TextView titleView;
        TextView createNameView;
        TextView upNumView;
        RoundedImageView userIconView;
        ImageView playIconView;
        TextView dryTagView;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            watchNumView = itemView.findViewById(R.id.tv_watch_num);
            titleView = itemView.findViewById(R.id.tv_title);
            createNameView = itemView.findViewById(R.id.tv_create_name);
            userIconView = itemView.findViewById(R.id.user_icon);
            upNumView = itemView.findViewById(R.id.tv_up_num);
            playIconView = itemView.findViewById(R.id.iv_play);
            dryTagView = itemView.findViewById(R.id.tv_dry_tag);
        }
    }


    /**
     * Receives the author's createId when the avatar or name is tapped.
     */
    public interface OnItemClickListener {
        void click(String createId);
    }

    /**
     * Called once per tap on the praise count, after the count text and selected state have
     * changed.
     */
    public interface OnUpClickListener {
        void up(ExperienceItem data);
    }

}
