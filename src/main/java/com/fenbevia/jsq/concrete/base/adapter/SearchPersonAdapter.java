/*
 * Lists searched users in a paged, swipe-to-refresh list with avatar, name, post and fan counts, a
 * badge and follow/unfollow buttons. Each row and its two buttons carry the bound user as a tag.
 * onClick sends row taps to OnItemClickListener with the user id, and button taps to the inherited
 * item click listener with the whole user. startRefresh(filter) sets the filter on the request's
 * first page and refreshes.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.SearchPersonReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class SearchPersonAdapter extends SwipeRefreshPageAdapter<OtherMessageBean, SearchPersonReq, SearchPersonAdapter.Holder> implements View.OnClickListener{

    /**
     * Receives only the user id on row taps; the follow buttons go to the inherited listener
     * instead.
     */
    private OnItemClickListener onItemClickListener;

    public SearchPersonAdapter(@NonNull SwipeRefreshLayout refreshLayout, SearchPersonReq request) {
        this(refreshLayout, request, null);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch; a missing or foreign tag gives null.
        OtherMessageBean beanTag = v.getTag(R.id.common_data) instanceof OtherMessageBean ? (OtherMessageBean) v.getTag(R.id.common_data) : null;
        switch (v.getId()) {
            case R.id.container_id:
                if(onItemClickListener!=null){
                    onItemClickListener.click(beanTag.getUserId());
                }
                break;
            // Follow and unfollow both reach the same listener, which gets the user but not which
            // of the two buttons was tapped.
            case R.id.tv_become_fan:
            case R.id.tv_quit_fans:
                BaseRecycleAdapter.OnRecycleItemClickListener<OtherMessageBean> itemListener;
                if (beanTag != null && (itemListener = itemClickListener) != null) {
                    itemListener.onRecycleItemClick(beanTag);
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void click(String userId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startRefresh(String filterStr) {
        // The filter is set before startRefresh, so the refresh loads with it.
        getRequest().loadFirstPage(filterStr);
        startRefresh();
    }

    public SearchPersonAdapter(SwipeRefreshLayout layout, SearchPersonReq request, View notifyView) {
        super(layout, request, notifyView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final OtherMessageBean item, int position) {
        holder.itemView.setTag(R.id.common_data, item);
        // Button tags are set on each bind, not at creation, because recycled rows show different
        // users.
        holder.becomeFan.setTag(R.id.common_data, item);
        holder.quitFans.setTag(R.id.common_data, item);
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.ico_male, holder.userIcon);
        holder.name.setText(item.getUserName() == null ? "" : item.getUserName());
        // Zero posts hides the line; otherwise the CommonUtil-formatted count is followed by
        // "个心得".
        if (item.getExperienceCount() == 0) {
            holder.expNum.setVisibility(View.GONE);
        } else {
            holder.expNum.setVisibility(View.VISIBLE);
            holder.expNum.setText(CommonUtil.getNumString(item.getExperienceCount()) + "个心得");
        }
        // Zero fans leaves the line visible but empty.
        if (item.getFansCount() != 0) {
            holder.fansNum.setText(CommonUtil.getNumString(item.getFansCount()) + "个粉丝");
        } else {
            holder.fansNum.setText("");
        }
        // The signed-in user gets neither button; getUserId() must be non-null here.
        if (item.getUserId().equals(AppManager.getInstance().getUid())) {
            holder.becomeFan.setVisibility(View.GONE);
            holder.quitFans.setVisibility(View.GONE);
        } else if (item.isIfFocus()) {
            holder.becomeFan.setVisibility(View.GONE);
            holder.quitFans.setVisibility(View.VISIBLE);
        } else {
            holder.becomeFan.setVisibility(View.VISIBLE);
            holder.quitFans.setVisibility(View.GONE);
        }
        // "0" hides the badge; "1" and "2" pick their own icons and any other value falls through
        // to ico_yys. getIdentification() must be non-null.
        if (item.getIdentification().equals("0")) {
            holder.level.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setBackgroundResource(item.getIdentification().equals("1") ? R.drawable.ico_dr2 : item.getIdentification().equals("2") ? R.drawable.ico_gfrz2 : R.drawable.ico_yys);
        }
        if (item.getVip() != 0) {
            holder.levelSecond.setVisibility(View.GONE);
        } else {
            holder.levelSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once at creation, so binding does no findViewById calls.
     */
    static class Holder extends BaseHolder {
        ImageView userIcon;
        TextView name;
        TextView expNum;
        TextView fansNum;
        TextView becomeFan;
        TextView quitFans;
        ImageView level;
        ImageView levelSecond;

        public Holder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            expNum = (TextView) itemView.findViewById(R.id.exp_num);
            fansNum = (TextView) itemView.findViewById(R.id.fans_num);
            becomeFan = (TextView) itemView.findViewById(R.id.tv_become_fan);
            quitFans = (TextView) itemView.findViewById(R.id.tv_quit_fans);
            level = (ImageView) itemView.findViewById(R.id.iv_level);
            levelSecond = (ImageView) itemView.findViewById(R.id.iv_level2);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int type) {
        // Listeners are attached once per created holder, while the tags they read are refreshed
        // on every bind.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_or_focus_item, parent, false));
        holder.itemView.setOnClickListener(this);
        holder.becomeFan.setOnClickListener(this);
        holder.quitFans.setOnClickListener(this);
        return holder;
    }
}
