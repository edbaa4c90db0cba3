/*
 * Binds paged experience items into cards that show a cover image sized by its aspect ratio, a
 * view count, a title, the uploader's name and avatar, and a like count. onCreateNormalViewHolder
 * inflates each card and makes the adapter itself the click listener for the card, the avatar and
 * the name. onBindViewHolder tags those views with the item so the shared onClick can find it.
 * Taps on the like count go to a listener set on each bind. That listener flips the like state in
 * place, reports the item through OnUpClickListener, then writes the new state and count back onto
 * the item.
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
import com.fenbevia.jsq.concrete.base.request.UpExpReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

/**
 * The superclass receives the SwipeRefreshLayout and the UpExpReq; the annotation sets colorWhite
 * as the empty-hint background.
 */
@EmptyHintAnnotation(getBackgroundColor = R.color.colorWhite)
public class UpExpAdapter extends SwipeRefreshPageAdapter<ExperienceItem, UpExpReq, UpExpAdapter.Holder> implements View.OnClickListener {
    /**
     * Receives the uploader id when the avatar or the name is tapped; while it is null, those taps
     * do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Told about each like tap; it is optional, and the like count on screen still toggles without
     * it.
     */
    private OnUpClickListener onUpClickListener;
    /**
     * Target image width in dp, converted to pixels on every bind; only the float constructor sets
     * it.
     */
    private float wdp;


    /**
     * Stores the width 5 dp smaller than passed, so 170 becomes 165, and hands a null view to the
     * superclass.
     */
    public UpExpAdapter(@NonNull SwipeRefreshLayout srLayout, UpExpReq upExpReq, float wdp) {
        this(srLayout, upExpReq, null);
        this.wdp = wdp - 5;
    }

    public UpExpAdapter(SwipeRefreshLayout srLayout, UpExpReq upExpReq, View view) {
        super(srLayout, upExpReq, view);
    }

    /**
     * Looks up the card's child views once so that binding does no view searches.
     */
    static class Holder extends BaseHolder {
        ImageView image;//图片
        TextView watchNum;//观看数量
        TextView title;//标题
        TextView createName;//上传用户昵称
        RoundedImageView userIcon;//用户头像
        TextView upNum;//赞的数量
        ImageView playIcon;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            watchNum = itemView.findViewById(R.id.tv_watch_num);
            title = itemView.findViewById(R.id.tv_title);
            createName = itemView.findViewById(R.id.tv_create_name);
            userIcon = itemView.findViewById(R.id.user_icon);
            upNum = itemView.findViewById(R.id.tv_up_num);
            playIcon = itemView.findViewById(R.id.iv_play);
        }


    }

    @Override
    public void onBindViewHolder(Holder holder, final ExperienceItem item, int position) {
        // A non-empty video id shows the play icon; INVISIBLE rather than GONE keeps the icon's
        // space, so the layout does not shift between rows.
        if(!TextUtils.isEmpty(item.getVideoId())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }else {
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
        // Final copy for the anonymous listener below, which reads and changes this holder's like
        // view.
        final Holder fHolder = holder;
        // The item is stored under common_data on the three views wired to onClick so it can be
        // read back there; rebinding a recycled holder overwrites the tag.
        holder.itemView.setTag(R.id.common_data, item);
        holder.userIcon.setTag(R.id.common_data, item);
        holder.createName.setTag(R.id.common_data, item);
        holder.watchNum.setText(CommonUtil.getNumString(item.getBrowseNUm()));
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.createName.setText(item.getCreateName() != null ? item.getCreateName() : "");
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.head_male_icon, holder.userIcon);
        holder.upNum.setText(CommonUtil.getNumString(item.getPraiseNum()));

        // The drawable is fetched and set on every bind; setSelected below puts the view in the
        // selected state that matches the item's like flag.
        Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.upNum.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(),5));
        if(item.isIfPraise()){
            holder.upNum.setSelected(true);

        }else{
            holder.upNum.setSelected(false);
        }
        //点赞功能
        holder.upNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the shown text, so it includes earlier taps on this
                // holder; text that is not a plain integer leaves the count at 0.
                int upNum=0;
                try {
                    upNum = Integer.valueOf(fHolder.upNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                    if(fHolder.upNum.isSelected()){
                        fHolder.upNum.setSelected(false);
                        // Un-liking never takes the count below zero: 0 stays 0, while 5 becomes
                        // 4.
                        if(upNum>0){
                            fHolder.upNum.setText(""+(--upNum));
                        }
                        item.setIfPraise(true);
                    }else{
                        fHolder.upNum.setSelected(true);
                        fHolder.upNum.setText(""+(++upNum));
                        item.setIfPraise(false);
                    }

                if(item!=null&&onUpClickListener!=null)
                    onUpClickListener.up(item);
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                item.setIfPraise(fHolder.upNum.isSelected());
                // Parses the text just set, so the stored count matches what is displayed.
                item.setPraiseNum(Integer.valueOf(fHolder.upNum.getText().toString().trim()));

            }
        });


        // The height follows the first image's size string. "3:4" gives a ratio of 0.75, "4:3"
        // gives 4/3, and anything else is square, so a 300 px width yields a height of 400, 225 or
        // 300 px. Each item needs at least one image whose size is not null.
        String mSize = item.getImgs().get(0).getSize();
        float ratio = 1f;
        if (mSize.equals("3:4"))
            ratio = 0.75f;
        if (mSize.equals("4:3"))
            ratio = 4f / 3f;
        int width = DensityUtil.dip2px(holder.image.getContext(), wdp);
        int height = Math.round(width / ratio);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        holder.image.setLayoutParams(lp);
        ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.image);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item_layout, parent, false));
        // One handler serves every row; the tags set in onBindViewHolder tell it which item was
        // tapped.
        holder.itemView.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.createName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        ExperienceItem item = null;
        if (v.getTag(R.id.common_data) instanceof ExperienceItem)
            item = (ExperienceItem) v.getTag(R.id.common_data);

        // Card taps match container_id and go to itemClickListener, which comes from the
        // superclass; an avatar tap falls through to the name case, so both report the uploader
        // id.
        switch (v.getId()) {
            case R.id.container_id:
                if (item != null && itemClickListener != null)
                    itemClickListener.onRecycleItemClick(item);
                break;
            case R.id.user_icon:
                ;
            case R.id.tv_create_name://点击名称和头像
                if (item != null && onItemClickListener != null)
                    onItemClickListener.click(item.getCreateId());
                break;
        }
    }

    public interface OnItemClickListener {
        void click(String creatId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public interface OnUpClickListener {
        void up(ExperienceItem item);
    }
}
