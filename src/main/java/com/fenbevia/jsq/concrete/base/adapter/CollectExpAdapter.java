/*
 * Binds a paged, swipe-to-refresh list of collected experience posts, each row showing a cover
 * image sized to its aspect ratio, a title, the author, view and like counts and an optional video
 * marker. onCreateNormalViewHolder sends clicks on the row, delete icon, avatar and author name to
 * the adapter's single onClick. onClick finds the item through the R.id.common_data tag that
 * onBindViewHolder puts on those same views. The visible flag set by setDelectViewVisible switches
 * rows into a delete-selection mode, whose checked state comes from the activity's buffer list.
 * The like count has its own per-row listener, which updates the item and reports it through
 * OnUpClickListener.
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
import com.fenbevia.jsq.concrete.base.request.CollectExpReq;
import com.fenbevia.jsq.concrete.main.vip.experience.CollectActivity;
import com.fenbevia.jsq.image.OnSelectListener;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

@EmptyHintAnnotation(getBackgroundColor = R.color.colorWhite)
public class CollectExpAdapter extends SwipeRefreshPageAdapter<ExperienceItem, CollectExpReq, CollectExpAdapter.Holder>
        implements View.OnClickListener {
    /**
     * Edit-mode flag that every bind reads; it changes through setDelectViewVisible, which then
     * redraws all rows.
     */
    private boolean visible = false;
    /**
     * Source of the ids already picked for deletion; it is read only while visible is true, so it
     * must be supplied through the five-argument constructor before delete mode is turned on.
     */
    private CollectActivity activity;
    private OnSelectListener listener;
    /**
     * Cover width in dp, stored as the constructor value minus 5 and converted to pixels in each
     * bind.
     */
    private float wdp;

    /**
     * Delegates with no empty view, then stores the collaborators; for example, wdp 170 gives a
     * 165 dp cover width.
     */
    public CollectExpAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, CollectExpReq request, CollectActivity activity, OnSelectListener listener, float wdp) {
        this(swipeRefreshLayout, request, null);
        this.activity = activity;
        this.listener = listener;
        this.wdp = wdp - 5;
    }

    public CollectExpAdapter(SwipeRefreshLayout swipeRefreshLayout, CollectExpReq request, View emptyView) {
        super(swipeRefreshLayout, request, emptyView);
    }

    /**
     * Each clickable view of a row carries its item under R.id.common_data, so the item is
     * recovered from the tag; a view without that tag leaves data null.
     */
    @Override
    public void onClick(View v) {
        ExperienceItem data = null;
        if (v.getTag(R.id.common_data) instanceof ExperienceItem) {
            data = (ExperienceItem) v.getTag(R.id.common_data);
        }
        switch (v.getId()) {
            case R.id.container_id:
                if (data != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(data);
                }
                break;
            // Reports the item id to the selection listener, then redraws all rows so each delete
            // icon picks up its new selected state from the activity's buffer list.
            case R.id.iv_delete:
                if (listener != null) {
                    listener.onSelectAction(data.getId());
                }
                notifyDataSetChanged();
                break;
            // The avatar and the author name both open the creator by id; nothing happens when the
            // item or the listener is missing.
            case R.id.tv_create_name:
            case R.id.user_icon:
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.click(data.getCreateId());
                } else {
                    return;
                }
                break;
        }
    }

    /**
     * 显示删除按钮
     */
    public void setDelectViewVisible(boolean visible) {
        if (visible == true) {
            this.visible = true;
            notifyDataSetChanged();
        } else {
            this.visible = false;
            notifyDataSetChanged();
        }
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void click(String createId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnUpClickListener onUpClickListener;

    public interface OnUpClickListener {
        void up(ExperienceItem item);
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final ExperienceItem item, int position) {
        //视频标识
        if (!TextUtils.isEmpty(item.getVideoId())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same
            // with or without a video.
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
        // Rows are recycled, so the four clickable views must be re-tagged with the current item
        // on every bind for onClick to see the right item.
        holder.itemView.setTag(R.id.common_data, item);
        holder.deleteIcon.setTag(R.id.common_data, item);
        holder.userIcon.setTag(R.id.common_data, item);
        holder.createName.setTag(R.id.common_data, item);
        holder.watchNum.setText(CommonUtil.getNumString(item.getBrowseNUm()));
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.createName.setText(item.getCreateName() != null ? item.getCreateName() : "");
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.head_male_icon, holder.userIcon);
        holder.upNum.setText(CommonUtil.getNumString(item.getPraiseNum()));
        // The selector drawable shows liked or not liked according to the view's selected state,
        // which is set just below from the item.
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNum.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
        if (item.isIfPraise() == true) {
            holder.upNum.setSelected(true);
        } else {
            holder.upNum.setSelected(false);
        }
        holder.upNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown count back from the text, and i stays 0 if the text does not
                // parse. For example, text 12 on a selected view becomes 11 and unselected, text
                // 12 on an unselected view becomes 13 and selected, and a selected 0 stays 0.
                int i = 0;
                try {
                    i = Integer.valueOf(holder.upNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (holder.upNum.isSelected() == true) {
                    holder.upNum.setSelected(false);
                    if (i > 0) {
                        holder.upNum.setText(i - 1 + "");
                    }
                    item.setIfPraise(true);
                } else {
                    holder.upNum.setSelected(true);
                    holder.upNum.setText(i + 1 + "");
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
        //等比缩放
        float hw = 1;
        // Expects at least one image with a non-null size; a 3:4 or 4:3 ratio string sets hw, and
        // any other value keeps the image square.
        String size = item.getImgs().get(0).getSize();
        if (size.equals("3:4")) {
            hw = (float) 3 / 4;
        }
        if (size.equals("4:3")) {
            hw = (float) 4 / 3;
        }
        int width = DensityUtil.dip2px(holder.image.getContext(), wdp);
        // height = width / hw: for a 300 px width, 3:4 gives 400 px, 4:3 gives 225 px and any
        // other size gives 300 px.
        int height = Math.round(width / hw);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        holder.image.setLayoutParams(params);
        ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.image);
        // In delete mode the icon is shown and checked when the activity's buffer list already
        // holds this item's id; otherwise it is GONE and takes no space.
        if (visible == true) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            boolean contains = activity.getBuffList().contains(item.getId());
            holder.deleteIcon.setSelected(contains);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per created holder, not per bind; the tags set in
        // onBindViewHolder tell onClick which item a click belongs to.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        holder.deleteIcon.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.createName.setOnClickListener(this);
        return holder;
    }

    /**
     * Looks up the row's views by id once, when the holder is created, and caches them.
     */
    static class Holder extends BaseHolder {
        ImageView image;
        ImageView deleteIcon;
        TextView watchNum;
        TextView title;
        TextView createName;
        RoundedImageView userIcon;
        TextView upNum;
        ImageView playIcon;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            watchNum = itemView.findViewById(R.id.tv_watch_num);
            title = itemView.findViewById(R.id.tv_title);
            createName = itemView.findViewById(R.id.tv_create_name);
            userIcon = itemView.findViewById(R.id.user_icon);
            upNum = itemView.findViewById(R.id.tv_up_num);
            playIcon = itemView.findViewById(R.id.iv_play);
        }
    }
}
