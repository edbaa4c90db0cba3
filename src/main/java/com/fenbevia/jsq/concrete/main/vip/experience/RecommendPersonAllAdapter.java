/*
 * Paged, swipe-to-refresh list of recommended users; each row shows the avatar, the name, an
 * experience count, an identification badge and a horizontal strip of that user's experience
 * items. Every tap, whether on the row, the avatar, the follow button or a strip item, becomes a
 * FlagBean whose first argument is a type code, and goes to the single OnDoclickListener. The
 * codes are 0 for the follow button, 1 for the row or the avatar, 2 for a strip item (its videoId
 * is passed on) and 3 for a strip item whose videoId is "2". The superclass receives the refresh
 * layout, the request and an optional empty view; this class only creates and binds the rows.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.FlagBean;
import com.fenbevia.jsq.concrete.base.bean.RecommendPersonAll;
import com.fenbevia.jsq.concrete.base.request.RecommendPersonReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

@EmptyHintAnnotation(getHintStringRes = R.string.no_data_hint)
public class RecommendPersonAllAdapter extends SwipeRefreshPageAdapter<RecommendPersonAll, RecommendPersonReq, RecommendPersonAllAdapter.Holder> implements View.OnClickListener, SimpleRecyclerAdapter3.OnItemClickListener {


    /**
     * Clicks from a nested strip arrive here, and videoId must be non-null. videoId "2" forwards
     * type 3 with an empty videoId. Any other videoId forwards type 2 and passes it through
     * unchanged.
     */
    @Override
    public void click(String id, String videoId) {
        // With no listener set, strip taps are dropped.
        if (onDoclickListener != null) {
            if (videoId.equals(String.valueOf(2))) {
                FlagBean flagBean=new FlagBean(3,id);
                onDoclickListener.doClick(flagBean,"");
            } else {
                FlagBean flagBean=new FlagBean(2,id);
                onDoclickListener.doClick(flagBean,videoId);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The tag is set in onBindViewHolder on each of the three views that route here, so the
        // cast finds the row's RecommendPersonAll.
        RecommendPersonAll item = (RecommendPersonAll) v.getTag(R.id.common_data);
        switch (v.getId()) {
            // Follow button: type 0 with the user id, and no video id.
            case R.id.tv_become_fan:
                if (onDoclickListener != null) {
                    FlagBean flagBean =new FlagBean(0,item.getUserId());
                    onDoclickListener.doClick(flagBean,"");
                }
                break;
            // The row itself and the avatar both land here and give the same type 1 event.
            default:
                if (onDoclickListener != null) {
                    FlagBean flagBean =new FlagBean(1,item.getUserId());
                    onDoclickListener.doClick(flagBean,"");
                }
                break;

        }
    }

    public interface OnDoclickListener {
        void doClick(FlagBean bean, String videoId);
    }

    /**
     * One listener serves all four event types; it is null until setOnDoclickListener is called,
     * and every tap is ignored until then.
     */
    private OnDoclickListener onDoclickListener;

    public void setOnDoclickListener(OnDoclickListener onDoclickListener) {
        this.onDoclickListener = onDoclickListener;
    }

    public RecommendPersonAllAdapter(@NonNull SwipeRefreshLayout layout, RecommendPersonReq request) {
        // Same as the three-argument constructor with no empty view.
        this(layout, request, null);
    }

    public RecommendPersonAllAdapter(SwipeRefreshLayout layout, RecommendPersonReq request, View emptyView) {
        super(layout, request, emptyView);
    }

    @Override
    public void onBindViewHolder(Holder holder, RecommendPersonAll item, int position) {
        // onClick depends on these tags to know which user was tapped, because one listener is
        // shared by all rows.
        holder.itemView.setTag(R.id.common_data, item);
        holder.userIcon.setTag(R.id.common_data, item);
        holder.becomeFanView.setTag(R.id.common_data, item);
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.ico_male, holder.userIcon);
        holder.nameText.setText(item.getUserName() == null ? "" : item.getUserName());
        // The count is formatted by CommonUtil.getNumString, with a fixed suffix added.
        holder.expNumText.setText(CommonUtil.getNumString(item.getExperienceNum()) + "个心得");

        // getIdentification must be non-null; the mapping is "0" hidden, "1" ico_dr2, "2"
        // ico_gfrz2, and any other value ico_yys.
        if (item.getIdentification().equals("0")) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(item.getIdentification().equals("1") ? R.drawable.ico_dr2 : (item.getIdentification().equals("2") ? R.drawable.ico_gfrz2 : R.drawable.ico_yys));
        }
        // Both branches hide levelIcon2, so the vip value never shows it.
        if (item.getVip() != 0) {
              holder.levelIcon2.setVisibility(View.GONE); //去掉大V图标显示
        } else {
            holder.levelIcon2.setVisibility(View.GONE);
        }
        // getExperienceList must be non-null. An empty list hides the strip; otherwise each bind
        // builds a new layout manager and a new adapter, so a recycled holder never shows the
        // previous user's items.
        if (item.getExperienceList().size()<1){
            holder.recycleView.setVisibility(View.GONE);
        }else {
            holder.recycleView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.recycleView.getContext(), RecyclerView.HORIZONTAL, false);
            holder.recycleView.setLayoutManager(linearLayoutManager);
            // The inner list does not take part in nested scrolling with its parents.
            holder.recycleView.setNestedScrollingEnabled(false);
            SimpleRecyclerAdapter3 simpleRecyclerAdapter3=new SimpleRecyclerAdapter3(holder.recycleView.getContext(),item.getExperienceList());
            holder.recycleView.setAdapter(simpleRecyclerAdapter3);
            // Routes strip taps to click(id, videoId) above.
            simpleRecyclerAdapter3.setOnItemClickListener(this);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the root's layout params come from the RecyclerView when the
        // view is added.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_person_all_item, null);
        Holder holder = new Holder(item);
        // Listeners are attached once per holder, not per bind; the tag set at bind time tells
        // onClick which item was tapped.
        holder.itemView.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.becomeFanView.setOnClickListener(this);
        return holder;
    }

    /**
     * Caches the child views of recommend_person_all_item, including the nested strip's
     * RecyclerView.
     */
    static class Holder extends BaseHolder {
        ImageView userIcon;
        TextView nameText;
        TextView expNumText;
        TextView becomeFanView;
        ImageView levelIcon;
        ImageView levelIcon2;
        RecyclerView recycleView;
        public Holder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            expNumText = (TextView) itemView.findViewById(R.id.exp_num);
            becomeFanView = (TextView) itemView.findViewById(R.id.tv_become_fan);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            levelIcon2 = (ImageView) itemView.findViewById(R.id.iv_level2);
            recycleView = (RecyclerView) itemView.findViewById(R.id.recycle_view);
        }
    }
}
