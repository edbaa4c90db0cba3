/*
 * Binds experience posts into a paged, swipe-to-refresh list, where each row shows the author,
 * badges, title, text, counters and an image pager with dot indicators. Every clickable view in a
 * row carries its ExperienceItem under R.id.common_data. onClick and imageViewOnClick read that
 * item back and either turn it into a FlagBean for the OnDoClickListener or hand it to the
 * inherited item click listener. Praise taps are handled inside each row: the counter and selected
 * state flip on screen, then OnUpClickListener is told. Build the adapter with the five-argument
 * constructor, because onBindViewHolder reads userInfoCfg for the avatar placeholder and passes
 * width to every pager adapter.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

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
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.FlagBean;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.request.ExpReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.CalendarUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.widget.RatioRelativeLayout;

import java.util.List;

@EmptyHintAnnotation(getBackgroundColor = R.color.colorWhite)
public class ExpAdapter extends SwipeRefreshPageAdapter<ExperienceItem, ExpReq, ExpAdapter.Holder> implements View.OnClickListener,SimplePagerAdapter2.ImageViewListener {

    /**
     * Leaves width at 0 and userInfoCfg at null; only the five-argument constructor sets them.
     */
    public ExpAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, ExpReq request, View emptyView) {
        super(swipeRefreshLayout, request, emptyView);
    }
    /**
     * Delegates to the three-argument constructor first, then stores the values onBindViewHolder
     * needs.
     */
    public ExpAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, ExpReq request, View emptyView, int width,UserInfoCfg userInfoCfg) {
        this(swipeRefreshLayout,request,emptyView);
        this.width = width;
        this.userInfoCfg = userInfoCfg;
    }

    /**
     * Handed to each SimplePagerAdapter2 built in onBindViewHolder.
     */
    private int width;
    /**
     * Only its gender is read: "F" picks the female head placeholder, and any other value picks
     * the male one.
     */
    private UserInfoCfg userInfoCfg;

    @Override
    public void imageViewOnClick(ViewPager pager) {
        ExperienceItem expItem = (ExperienceItem) pager.getTag(R.id.common_data);
        if (onDoClickListener!=null){
            FlagBean flagBean;
            if (expItem.getType()==2){
                flagBean = new FlagBean(3,expItem.getId());
            }
            else {
                flagBean = new FlagBean(2,expItem.getId());
            }
            if (!TextUtils.isEmpty(expItem.getVideoId())){
                onDoClickListener.doClick(flagBean,expItem.getVideoId());
            }
            else {
                onDoClickListener.doClick(flagBean,"");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in onCreateNormalViewHolder is tagged in
        // onBindViewHolder, so the tag is the row's current item even after recycling.
        ExperienceItem expItem = (ExperienceItem) v.getTag(R.id.common_data);
        switch (v.getId()) {
            // This case only logs.
            case R.id.radio:
                LogUtil.d("radio");
                break;
            // An avatar tap sends flag 1 with the author's id rather than the post id.
            case R.id.user_icon:
                if (onDoClickListener!=null){
                    FlagBean flagBean = new FlagBean(1,expItem.getCreateId());
                    onDoClickListener.doClick(flagBean,"");
                }
                break;
            // A share tap passes the whole item to the inherited item click listener, and only
            // when both are non-null.
            case R.id.tv_share:
                if (expItem != null&&itemClickListener!=null) {;
                    itemClickListener.onRecycleItemClick(expItem);
                }
                break;
            // Any other view, which among the views wired here is the row itself, opens the post
            // the same way imageViewOnClick does.
            default:
                if (onDoClickListener!=null){
                    FlagBean flagBean;
                    if (expItem.getType()==2){
                        flagBean = new FlagBean(3,expItem.getId());
                    }
                    else {
                        flagBean = new FlagBean(2,expItem.getId());
                    }
                    if (!TextUtils.isEmpty(expItem.getVideoId())){
                        onDoClickListener.doClick(flagBean,expItem.getVideoId());
                    }
                    else {
                        onDoClickListener.doClick(flagBean,"");
                    }
                }
                break;
        }
    }

    /**
     * Receives (1, author id), (2, post id) or (3, post id for type 2 posts), together with the
     * video id or an empty string.
     */
    public interface OnDoClickListener{
        void doClick(FlagBean flagBean,String vid);
    }
    private OnDoClickListener onDoClickListener;

    public void setOnDoClickListener(OnDoClickListener onDoClickListener) {
        this.onDoClickListener = onDoClickListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, ExperienceItem item, int position) {
        // The play icon shows only for posts with a non-empty video id.
        if (!(TextUtils.isEmpty(item.getVideoId()))){
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // These tags are what onClick and imageViewOnClick read back. A recycled holder gets its
        // tags overwritten here with the new row's item.
        holder.itemView.setTag(R.id.common_data,item);
        holder.userIcon.setTag(R.id.common_data,item);
        holder.shareText.setTag(R.id.common_data,item);
        holder.viewPager.setTag(R.id.common_data,item);
        // The placeholder follows the viewing user's gender, not the author's.
        ImageUtil.getInstance().loadImage(item.getIcon(),userInfoCfg.getGender().equals("F")?R.drawable.head_female_icon:R.drawable.head_male_icon,holder.userIcon);
        holder.nameText.setText(item.getCreateName());
        holder.timeText.setText(CalendarUtil.getDateString(item.getCreateTime()));
        // An identification of "0" hides the badge. "1" shows ico_dr2, "2" shows ico_gfrz2, and
        // any other value shows ico_yys.
        if (item.getIdentification().equals("0")){
            holder.levelIcon.setVisibility(View.GONE);
        }
        else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(item.getIdentification().equals("1")?R.drawable.ico_dr2:item.getIdentification().equals("2")?R.drawable.ico_gfrz2:R.drawable.ico_yys);
        }
        // level2Icon ends up hidden whichever branch runs.
        if (item.getVip()!=0){
            holder.level2Icon.setVisibility(View.GONE);
        }
        else {
            holder.level2Icon.setVisibility(View.GONE);
        }
        holder.titleText.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getShareContent())){
            holder.contentText.setVisibility(View.GONE);
        }
        else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(item.getShareContent());
        }
        // All three counters go through CommonUtil.getNumString before display.
        holder.upText.setText(CommonUtil.getNumString(item.getPraiseNum()));
        holder.collectText.setText(CommonUtil.getNumString(item.getExperienceCollectNum()));
        holder.discussNumText.setText(CommonUtil.getNumString(item.getExperienceDiscussNum()));
        // The praise drawable and padding are reset on every bind, and the padding is 5 dp
        // converted to pixels.
        Drawable drawable1 = holder.getContent().getResources().getDrawable(R.drawable.up_selector2);
        holder.upText.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,null,null);
        holder.upText.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(),5));
        // The selected state mirrors isIfPraise, and the click handler below toggles it.
        if (item.isIfPraise()){
            holder.upText.setSelected(true);
        }
        else {
            holder.upText.setSelected(false);
        }
        holder.upText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the text on screen. If that text is not a plain
                // integer, the exception is printed and count stays 0.
                int count = 0;
                try {
                    count = Integer.valueOf(holder.upText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Unselecting lowers the shown count by one but never below zero: 5 becomes 4,
                // while 0 leaves the text unchanged.
                if (holder.upText.isSelected()){
                    holder.upText.setSelected(false);
                    if (count>0){
                        holder.upText.setText(""+(count-1));
                    }
                    item.setIfPraise(true);
                }
                else {
                    // Selecting raises the shown count by one: 4 becomes 5.
                    holder.upText.setSelected(true);
                    holder.upText.setText(""+(count+1));
                    item.setIfPraise(false);
                }
                if (item!=null&&onUpClickListener!=null){
                    onUpClickListener.up(item);
                }
                // up() has read the flag from before this tap; the item now keeps the new state and count.
                item.setIfPraise(holder.upText.isSelected());
                item.setPraiseNum(Integer.valueOf(holder.upText.getText().toString().trim()));
            }
        });
        // A collected post gets the filled star and an uncollected one the outline star, each with
        // 5 dp padding.
        if (item.isIfCollect()){
            Drawable drawable2 = holder.getContent().getResources().getDrawable(R.drawable.ioc_star_mine_p);
            holder.collectText.setCompoundDrawablesWithIntrinsicBounds(drawable2,null,null,null);
            holder.collectText.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(),5));
        }
        else {
            Drawable drawable2 = holder.getContent().getResources().getDrawable(R.drawable.ioc_star_mine);
            holder.collectText.setCompoundDrawablesWithIntrinsicBounds(drawable2,null,null,null);
            holder.collectText.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(),5));
        }
        // Gives each bound pager the row position as its view id, so pagers in different rows get
        // different ids.
        holder.viewPager.setId(position);
        List<ImageBean> urls = item.getImgs();
        // getImgs must return a non-null list; an empty list gets the default ratio and no dots.
        int size = urls.size();
        // The ratio comes from the first image's size string only. "1:1" gives 1, "4:3" gives
        // 0.75, "3:4" gives 1.333, and any other string gives 0.75, as does a post with no images.
        if (size>0){
            String size2 = urls.get(0).getSize();
            switch (size2) {
                case "1:1":
                    holder.radioLayout.setRatio(1f);
                    break;
                case "4:3":
                    holder.radioLayout.setRatio(0.75f);
                    break;
                case "3:4":
                    holder.radioLayout.setRatio(1f*4/3);
                    break;
               default:
                   holder.radioLayout.setRatio(0.75f);
                   break;
            }
        } else {
            holder.radioLayout.setRatio(0.75f);
        }
        // A new pager adapter is built on every bind, with this adapter as its image-tap listener.
        SimplePagerAdapter2 simplePagerAdapter =
                new SimplePagerAdapter2(holder.viewPager.getContext(), urls,width,holder.viewPager);
        simplePagerAdapter.setImageViewListener(this);
        // Old dots are cleared first because the holder may be recycled from a row with a
        // different image count.
        holder.circleLayout.removeAllViews();
        // Dots appear only for two or more images, with the first one black and the rest gray. For
        // example, 3 images give 3 dots of 10 by 10 pixels with 5 pixel margins.
        if (urls.size()>= 2){
            for (int i = 0; i < urls.size(); i++) {
                TextView textView = new TextView(holder.getContent());
                if (i==0){
                    textView.setBackgroundResource(R.drawable.oval_black);
                }
                else {
                    textView.setBackgroundResource(R.drawable.oval_gray);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(5,5,5,5);
                textView.setLayoutParams(params);
                holder.circleLayout.addView(textView);
            }
        }
        // A one-element array lets the anonymous listener update the selected index. It starts at
        // 0 to match the black first dot.
        final int[] current = {0};
        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On a page change the previous dot turns gray and the new one black. For example,
                // moving from page 0 to page 2 grays dot 0, sets current to 2 and blackens dot 2.
                if (item.getImgs().size()>= 2){
                    if (holder.circleLayout.getChildAt(current[0]) != null) {
                        holder.circleLayout.getChildAt(current[0]).setBackgroundResource(R.drawable.oval_gray);
                        current[0] = i;
                        holder.circleLayout.getChildAt(current[0]).setBackgroundResource(R.drawable.oval_black);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exp_item, parent, false));
        holder.itemView.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.shareText.setOnClickListener(this);
        return holder;
    }
    /**
     * When set, it is called after every praise tap in onBindViewHolder.
     */
    private OnUpClickListener onUpClickListener;

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    /**
     * up() receives the item after the on-screen toggle but before the item's flag and count are
     * updated.
     */
    public interface OnUpClickListener{
        void up(ExperienceItem item);
    }


    /**
     * Looks up every view of R.layout.exp_item once, so binding only sets data on them.
     */
    static class Holder extends BaseHolder {
        ImageView playIcon;
        ImageView userIcon;
        TextView nameText;
        TextView timeText;
        ImageView levelIcon;
        ImageView level2Icon;
        RatioRelativeLayout radioLayout;
        ViewPager viewPager;
        LinearLayout circleLayout;
        TextView shareText;
        TextView upText; // 点赞总数
        TextView collectText;//收藏总数
        TextView discussNumText;//评论总数
        TextView titleText;
        TextView contentText;
        public Holder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            levelIcon = itemView.findViewById(R.id.iv_level);
            level2Icon = itemView.findViewById(R.id.iv_level2);
            radioLayout = itemView.findViewById(R.id.radio);
            viewPager = itemView.findViewById(R.id.view_pager);
            circleLayout = itemView.findViewById(R.id.ll_circle);
            shareText = itemView.findViewById(R.id.tv_share);
            upText = itemView.findViewById(R.id.tv_up);
            collectText = itemView.findViewById(R.id.tv_collect);
            discussNumText = itemView.findViewById(R.id.tv_discuss_num);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            playIcon = itemView.findViewById(R.id.iv_play);
        }
    }
}
