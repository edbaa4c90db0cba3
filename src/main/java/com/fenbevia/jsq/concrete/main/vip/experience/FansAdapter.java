/*
 * Binds user rows into a paged, swipe-to-refresh list, choosing between a follow button and one of
 * two unfollow buttons from the list type and the mutual-follow flag. Each clickable view carries
 * its OtherMessageBean under R.id.common_data. onClick reads that bean back, sends a row tap's
 * user id to OnItemClickListener, and passes any of the three button taps to the inherited item
 * click listener. Only the constructor that takes a type sets it; the emptyView constructor leaves
 * it at 0, the same value as TYPE_MY_FANS.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.PersonFansReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class FansAdapter extends SwipeRefreshPageAdapter<OtherMessageBean, PersonFansReq, FansAdapter.Holder> implements View.OnClickListener {
    /**
     * These values are stored in type; bind code compares against TYPE_MY_FANS and against a
     * literal 0.
     */
    public static final int TYPE_MY_FANS = 0;
    public static final int TYPE_OTHERS_FANS = 1;
    /**
     * Passes a null empty view to the other constructor, then records the list type.
     */
    public FansAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, PersonFansReq request, int type) {
        this(swipeRefreshLayout, request, null);
        this.type = type;
    }

    public FansAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, PersonFansReq request, View emptyView) {
        super(swipeRefreshLayout, request, emptyView);
    }
    private int type;
    @Override
    public void onClick(View v) {
        // The instanceof check leaves the bean null when the tag is missing or of another class.
        OtherMessageBean otherMessageBean = null;
        if (v.getTag(R.id.common_data) instanceof OtherMessageBean) {
            otherMessageBean= (OtherMessageBean) v.getTag(R.id.common_data);
        }
        switch (v.getId()) {
            case R.id.container_id:
                if (onItemClickListener!=null){
                    onItemClickListener.click(otherMessageBean.getUserId());
                }
                break;
            // All three buttons share one path, so the listener receives only the bean and not
            // which button was tapped.
            case R.id.tv_become_fan:
            case R.id.tv_quit_fans:
            case R.id.tv_quit_fans_2:
                if (otherMessageBean != null) {
                    if (itemClickListener!=null){
                        itemClickListener.onRecycleItemClick(otherMessageBean);
                    }
                }
                break;
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void click(String id);
    }

    @Override
    public void onBindViewHolder(Holder holder, OtherMessageBean item, int position) {
        // Tags every view that has this adapter as its click listener, and rebinding a recycled
        // holder replaces the tag.
        holder.itemView.setTag(R.id.common_data,item);
        holder.becomeFanText.setTag(R.id.common_data,item);
        holder.quitFansText.setTag(R.id.common_data,item);
        holder.quitFans2Text.setTag(R.id.common_data,item);
        ImageUtil.getInstance().loadImage(item.getIcon(),R.drawable.ico_male,holder.userIcon);
        holder.nameText.setText(item.getUserName() == null ? "" : item.getUserName());
        // A count of zero hides its label. Otherwise the formatted number is followed by a suffix,
        // as with "个心得".
        if (item.getExperienceCount()==0){
            holder.expNumText.setVisibility(View.GONE);
        }
        else {
            holder.expNumText.setVisibility(View.VISIBLE);
            holder.expNumText.setText(CommonUtil.getNumString(item.getExperienceCount()) +"个心得");
        }
        if (item.getFansNum()==0){
            holder.fansNumText.setVisibility(View.GONE);
        }
        else {
            holder.fansNumText.setVisibility(View.VISIBLE);
            holder.fansNumText.setText(CommonUtil.getNumString(item.getFansNum()) +"个粉丝");
        }
        // The user's own row shows no follow buttons. getUserId must be non-null here.
        if (item.getUserId().equals(AppManager.getInstance().getUid())){//自己
            holder.becomeFanText.setVisibility(View.GONE);
            holder.quitFansText.setVisibility(View.GONE);
            holder.quitFans2Text.setVisibility(View.GONE);
        }
        else if (item.isIfEachOtherFocus()){
            holder.becomeFanText.setVisibility(View.GONE);
            if (type==FansAdapter.TYPE_MY_FANS){
                holder.quitFans2Text.setVisibility(View.VISIBLE);
                holder.quitFansText.setVisibility(View.GONE);
            }
            else {
                holder.quitFansText.setVisibility(View.VISIBLE);
                holder.quitFans2Text.setVisibility(View.GONE);
            }
        }
        else {
            // Without a mutual follow, only the follow button shows, labelled "回粉" when type is 0
            // and "关注" otherwise.
            holder.becomeFanText.setVisibility(View.VISIBLE);
            holder.quitFansText.setVisibility(View.GONE);
            holder.quitFans2Text.setVisibility(View.GONE);
            if (type==0){//我的粉丝
                holder.becomeFanText.setText("回粉");
            }
            else {
                holder.becomeFanText.setText("关注");
            }
        }
        // An identification of "0" hides the badge, "1" shows ico_dr, and any other value shows
        // ico_gfrz.
        if (item.getIdentification().equals("0")){
            holder.levelIcon.setVisibility(View.GONE);
        }
        else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(item.getIdentification().equals("1")?R.drawable.ico_dr:R.drawable.ico_gfrz);
        }
        // level2Icon ends up hidden whichever branch runs.
        if (item.getVip()!=0){
            holder.level2Icon.setVisibility(View.GONE);
        }
        else {
            holder.level2Icon.setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_or_focus_item, parent, false));
        holder.itemView.setOnClickListener(this);
        holder.becomeFanText.setOnClickListener(this);
        holder.quitFansText.setOnClickListener(this);
        holder.quitFans2Text.setOnClickListener(this);
        return holder;
    }
    /**
     * Looks up every view of R.layout.fans_or_focus_item once.
     */
    static class Holder extends BaseHolder {
        ImageView userIcon;
        TextView nameText;
        TextView expNumText;
        TextView fansNumText;
        TextView becomeFanText;
        TextView quitFansText;
        TextView quitFans2Text;
        ImageView levelIcon;
        ImageView level2Icon;
        public Holder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            expNumText = itemView.findViewById(R.id.exp_num);
            fansNumText = itemView.findViewById(R.id.fans_num);
            becomeFanText = itemView.findViewById(R.id.tv_become_fan);
            quitFansText = itemView.findViewById(R.id.tv_quit_fans);
            quitFans2Text = itemView.findViewById(R.id.tv_quit_fans_2);
            levelIcon = itemView.findViewById(R.id.iv_level);
            level2Icon = itemView.findViewById(R.id.iv_level2);
        }
    }
}
