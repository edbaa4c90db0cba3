/*
 * Binds a paged, swipe-to-refresh list of users, each row showing avatar, name, experience and fan
 * counts, badge and a follow or unfollow button. Every row's bean is stored as a view tag, so the
 * single onClick can recover it from whichever view was tapped. Row taps go to the
 * OnItemClickListener with the user id. Follow and unfollow taps go to the inherited item click
 * listener with the whole bean.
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
import com.fenbevia.jsq.concrete.base.request.PersonFocusReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class FocusAdapter extends SwipeRefreshPageAdapter<OtherMessageBean,PersonFocusReq,FocusAdapter.Holder> implements View.OnClickListener{

    public FocusAdapter(@NonNull SwipeRefreshLayout refreshLayout, PersonFocusReq request) {
        // Same as the three-argument form with no header view.
        this(refreshLayout, request, null);
    }

    public FocusAdapter(SwipeRefreshLayout refreshLayout, PersonFocusReq request, View headerView) {
        super(refreshLayout, request, headerView);
    }

    @Override
    public void onBindViewHolder(Holder holder, OtherMessageBean data, int position) {
        // Listeners are attached once per holder in onCreateNormalViewHolder, and holders are
        // reused. So the current bean must be re-tagged on every bind for onClick to see the right
        // row.
        holder.itemView.setTag(R.id.common_data,data);
        holder.becomeFanView.setTag(R.id.common_data,data);
        holder.quitFansView.setTag(R.id.common_data,data);
        ImageUtil.getInstance().loadImage(data.getIcon(), R.drawable.ico_male, holder.userIcon);
        holder.nameText.setText(data.getUserName()==null?"":data.getUserName());
        // A count of 0 hides its label. Otherwise the count goes through CommonUtil.getNumString
        // and gets its suffix appended.
        if (data.getExperienceCount()==0){
            holder.expCountText.setVisibility(View.GONE);
        } else {
            holder.expCountText.setVisibility(View.VISIBLE);
            holder.expCountText.setText(CommonUtil.getNumString(data.getExperienceCount()) + "个心得");
        }
        if (data.getFansCount()==0){
            holder.fansCountText.setVisibility(View.GONE);
        } else {
            holder.fansCountText.setVisibility(View.VISIBLE);
            holder.fansCountText.setText(CommonUtil.getNumString(data.getFansCount()) + "个粉丝");
        }

        // On the user's own row both buttons are hidden. A null user id on the bean throws
        // NullPointerException here.
        if (data.getUserId().equals(AppManager.getInstance().getUid())){
            holder.becomeFanView.setVisibility(View.GONE);
            holder.quitFansView.setVisibility(View.GONE);
        } else {
            // For other users exactly one button shows: unfollow when isIfFocus is true, follow
            // when it is false.
            if (data.isIfFocus()){
                holder.becomeFanView.setVisibility(View.GONE);
                holder.quitFansView.setVisibility(View.VISIBLE);
            } else {
                holder.becomeFanView.setVisibility(View.VISIBLE);
                holder.quitFansView.setVisibility(View.GONE);
            }
        }

        // Identification "0" hides the badge, "1" picks ico_dr2, "2" picks ico_gfrz2, and any
        // other value picks ico_yys.
        if (data.getIdentification().equals("0")) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(data.getIdentification().equals("1") ? R.drawable.ico_dr2 : (data.getIdentification().equals("2") ? R.drawable.ico_gfrz2 : R.drawable.ico_yys));
        }

        if (data.getVip() != 0) {
            holder.levelIcon2.setVisibility(View.GONE);
        } else {
            holder.levelIcon2.setVisibility(View.GONE);
        }

    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // One listener instance, this adapter, serves the row and both buttons, and onClick tells
        // them apart by view id.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_or_focus_item,parent,false));
        holder.itemView.setOnClickListener(this);
        holder.becomeFanView.setOnClickListener(this);
        holder.quitFansView.setOnClickListener(this);
        return holder;
    }

    /**
     * Caches the row's child views so bind does not repeat findViewById.
     */
    static class Holder extends BaseHolder{
        ImageView userIcon;
        TextView nameText,expCountText,fansCountText;
        TextView becomeFanView,quitFansView;
        ImageView levelIcon, levelIcon2;

        public Holder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            expCountText = (TextView) itemView.findViewById(R.id.exp_num);
            fansCountText = (TextView) itemView.findViewById(R.id.fans_num);
            becomeFanView = (TextView) itemView.findViewById(R.id.tv_become_fan);
            quitFansView = (TextView) itemView.findViewById(R.id.tv_quit_fans);

            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            levelIcon2 = (ImageView) itemView.findViewById(R.id.iv_level2);
        }

    }

    /**
     * Receives only the tapped row's user id.
     */
    public static interface OnItemClickListener{
        void click(String uid);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // If a view carries no OtherMessageBean tag, data stays null.
        Object tag = v.getTag(R.id.common_data);
        OtherMessageBean data = null;
        if (tag instanceof OtherMessageBean){
            data = (OtherMessageBean) tag;
        }
        switch (v.getId()) {
            // Row taps match here only when the inflated item view's id is container_id, since the
            // switch is on the tapped view's id.
            case R.id.container_id:
                if (onItemClickListener!=null){
                    onItemClickListener.click(data.getUserId());
                }
                break;
            case R.id.tv_become_fan:
            case R.id.tv_quit_fans:
                // Both buttons go to the same callback, which receives the bean but not which
                // button was tapped.
                if (data !=null&&itemClickListener!=null){
                    itemClickListener.onRecycleItemClick(data);
                }
                break;
        }
    }
}
