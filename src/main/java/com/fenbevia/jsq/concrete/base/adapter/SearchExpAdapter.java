/*
 * Binds searched experience posts into a paged, swipe-to-refresh list; each row shows the first
 * image sized by its aspect ratio, view count, title, author, avatar and a like count. Every row
 * stores its post as a view tag, so the single onClick handler can pass it to the inherited item
 * click listener. The like button toggles its selected state and count on screen, reports to
 * OnUpClickListener, then writes the new state and count back onto the post. startRefresh(filter)
 * sets the filter on the request's first page before refreshing.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.graphics.drawable.Drawable;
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
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.request.SearchExpReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

@EmptyHintAnnotation(getBackgroundColor = R.color.colorWhite)
public class SearchExpAdapter extends SwipeRefreshPageAdapter<ExperienceItem, SearchExpReq, SearchExpAdapter.Holder> implements View.OnClickListener {

    /**
     * Optional; when null, like taps still update the row and the post but nothing is reported.
     */
    private OnUpClickListener onUpClickListener;
    /**
     * Set only by the constructor taking wDp; a list built through the notify-view constructor
     * keeps 0.
     */
    private float widthDp;

    public SearchExpAdapter(@NonNull SwipeRefreshLayout refreshLayout, SearchExpReq request, float wDp) {
        this(refreshLayout, request, null);
        // Five dp narrower than the width passed in, e.g. 180 becomes 175. Set after delegating,
        // because the delegated constructor does not touch it.
        widthDp = wDp - 5;

    }

    public SearchExpAdapter(SwipeRefreshLayout layout, SearchExpReq request, View notifyView) {
        super(layout, request, notifyView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                // The tag is checked by type, so a missing or foreign tag yields null and the tap
                // is ignored.
                ExperienceItem exp = v.getTag(R.id.common_data) instanceof ExperienceItem ? (ExperienceItem) v.getTag(R.id.common_data) : null;
                BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem> itemListener;
                // The listener field is copied into a local, so the null check and the call use
                // the same reference.
                if (exp != null && (itemListener = itemClickListener) != null) {
                    itemListener.onRecycleItemClick(exp);
                }
                break;
        }
    }

    public interface OnUpClickListener {
        void up(ExperienceItem exp);
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    /**
     * The filter goes onto the request's first page before startRefresh, so the refresh loads with
     * the new filter.
     */
    public void startRefresh(String filterStr) {
        getRequest().loadFirstPage(filterStr);
        startRefresh();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final ExperienceItem item, int position) {
        // The tag lets the shared row click handler find this row's post after the holder is
        // recycled.
        holder.itemView.setTag(R.id.common_data, item);
        holder.watchNum.setText(CommonUtil.getNumString(item.getBrowseNUm()));
        holder.watchNum.setVisibility(View.VISIBLE);
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.createName.setText(item.getCreateName() != null ? item.getCreateName() : "");
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.head_male_icon, holder.userIcon);
        holder.upNum.setText(CommonUtil.getNumString(item.getPraiseNum()));
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNum.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
        // The selected state mirrors the post's praise flag and picks the up_selector look.
        if (item.isIfPraise()) {
            holder.upNum.setSelected(true);
        } else {
            holder.upNum.setSelected(false);
        }
        holder.upNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is reparsed from the displayed text; if that text is not a plain
                // integer, the parse fails, the trace is printed and num stays 0.
                int num = 0;
                try {
                    num = Integer.valueOf(holder.upNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A tap on a selected (liked) button unlikes it: 5 becomes 4, while 0 stays 0.
                // Otherwise 5 becomes 6.
                if (holder.upNum.isSelected()) {
                    holder.upNum.setSelected(false);
                    if (num > 0) {
                        holder.upNum.setText((num - 1) + "");
                    }
                    item.setIfPraise(true);
                } else {
                    holder.upNum.setSelected(true);
                    holder.upNum.setText((num + 1) + "");
                    item.setIfPraise(false);
                }
                if (item != null && onUpClickListener != null) {
                    onUpClickListener.up(item);
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                item.setIfPraise(holder.upNum.isSelected());
                // Reads the count just shown, so the post and the display agree.
                item.setPraiseNum(Integer.valueOf(holder.upNum.getText().toString().trim()));
            }
        });

        // getImgs() must be non-null; only the first image is shown.
        if (item.getImgs().size() > 0) {
            String s = item.getImgs().get(0).getSize();
            float ratio = 1.0f;
            // Any size other than "3:4" or "4:3" keeps ratio 1, a square.
            if (s.equals("3:4")) {
                ratio = (3f / 4f);
            }
            if (s.equals("4:3")) {
                ratio = (4f / 3);
            }
            int width = DensityUtil.dip2px(holder.image.getContext(), widthDp);
            // Height is width divided by ratio: a 300 px width gives 400 px for "3:4" and 225 px
            // for "4:3".
            int height = Math.round((float) width / ratio);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.image.setLayoutParams(params);
            ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.image);
        } else {
            // No images: a square placeholder, as for an unknown size, not the last post's image
            // and size.
            int side = DensityUtil.dip2px(holder.image.getContext(), widthDp);
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            ImageUtil.getInstance().loadImage(null, R.color.color_D3DEE3, holder.image);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int type) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item_layout, parent, false));
        // Only the whole row gets the shared handler; the like button gets its own listener on
        // each bind.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Looks up the row's views once at creation, so binding does no findViewById calls.
     */
    static class Holder extends BaseHolder {
        ImageView image;
        TextView watchNum;
        TextView title;
        TextView createName;
        RoundedImageView userIcon;
        TextView upNum;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            watchNum = (TextView) itemView.findViewById(R.id.tv_watch_num);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            createName = (TextView) itemView.findViewById(R.id.tv_create_name);
            userIcon = (RoundedImageView) itemView.findViewById(R.id.user_icon);
            upNum = (TextView) itemView.findViewById(R.id.tv_up_num);
        }
    }
}
