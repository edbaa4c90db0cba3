/*
 * Binds each follower row of the follow list and routes its clicks. Every bound row stores its
 * bean as a view tag on the row and on both buttons, so onClick can recover the data from
 * whichever view was tapped. Button taps go to the registered item click listener, which decides
 * whether to follow or unfollow. A tap elsewhere on the row opens OtherIndexActivity for that
 * user. Paging and refresh come from SwipeRefreshPageAdapter through the NewFocusReq given to the
 * constructor.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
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
import com.fenbevia.jsq.concrete.base.bean.NewFocusBean;
import com.fenbevia.jsq.concrete.base.request.NewFocusReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.CalendarUtil;

/**
 * 关注
 */
public class NewFocusAdapter extends SwipeRefreshPageAdapter<NewFocusBean, NewFocusReq, NewFocusAdapter.Holder> implements View.OnClickListener {

    public NewFocusAdapter(@NonNull SwipeRefreshLayout layout, NewFocusReq request) {
        this(layout, request, null);
    }

    public NewFocusAdapter(SwipeRefreshLayout layout, NewFocusReq request, View headerView) {
        super(layout, request, headerView);
    }


    @Override
    public void onBindViewHolder(Holder holder, NewFocusBean data, int position) {

        // Tags are rewritten on every bind because recycled holders would otherwise still carry
        // the bean of an earlier row.
        holder.itemView.setTag(R.id.common_data, data);
        holder.becomeFanView.setTag(R.id.common_data, data);
        holder.quitFansView.setTag(R.id.common_data, data);
                ImageUtil.getInstance().loadImage(data.getIcon(), R.drawable.ico_male, holder.userIcon);

        // When the name is null or empty, the name view is cleared on this bind.
        if (data.getUserName()!=null&&!TextUtils.isEmpty(data.getUserName())){
            // The name is bold and followed by three spaces and the notice text, both in dark
            // grey; Html.fromHtml turns this markup into styled text.
            String result = "<strong><font color='#333333'>"+data.getUserName()+"</font></strong>"+"   "
                    +"<font color='#333333'>开始关注你</font>";
            holder.nameView.setText(Html.fromHtml(result));
        } else {
            holder.nameView.setText("");
        }

        holder.timeView.setText(CalendarUtil.getDateString(data.getCreatTime()));
        // Exactly one of the two buttons is visible: the unfollow button when the row is already
        // followed, the follow button otherwise.
        if(data.isIfFocus()){
            holder.becomeFanView.setVisibility(View.GONE);
            holder.quitFansView.setVisibility(View.VISIBLE);
        }else {
            holder.becomeFanView.setVisibility(View.VISIBLE);
            holder.quitFansView.setVisibility(View.GONE);
        }

    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_focus_item, parent, false));
        // The adapter itself handles all three click sources, so the listeners are set once per
        // holder rather than on each bind.
        holder.itemView.setOnClickListener(this);
        holder.becomeFanView.setOnClickListener(this);
        holder.quitFansView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_become_fan://加粉
            case R.id.tv_quit_fans://取消粉丝
                NewFocusBean newFocusBean = null;
                // A missing tag, or one of another type, leaves newFocusBean null and the tap is
                // dropped, as it also is when no item click listener is registered.
                if (v.getTag(R.id.common_data)!=null&&v.getTag(R.id.common_data) instanceof NewFocusBean){
                    newFocusBean= (NewFocusBean) v.getTag(R.id.common_data);
                }
                if (newFocusBean!=null&&itemClickListener!=null){
                    itemClickListener.onRecycleItemClick(newFocusBean);
                }
                break;
            default:
                // The only other view given this listener is the row itself, so this branch opens
                // the user's page with the user id passed as the "id" extra.
                NewFocusBean bean = (NewFocusBean) v.getTag(R.id.common_data);
                Intent intent=new Intent(v.getContext(), OtherIndexActivity.class);
                intent.putExtra("id",bean.getUserId());
                v.getContext().startActivity(intent);
                break;
        }
    }

    static class Holder extends BaseHolder {
        ImageView userIcon;//用户头像
        TextView nameView;//名字
        TextView timeView;//开始关注的时间
        TextView becomeFanView;//成为粉丝按钮
        TextView quitFansView;//取消粉丝按钮

        Holder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            becomeFanView = (TextView) itemView.findViewById(R.id.tv_become_fan);
            quitFansView = (TextView) itemView.findViewById(R.id.tv_quit_fans);
        }
    }
}
