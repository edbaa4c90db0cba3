/*
 * Turns comment notifications into list rows for a SwipeRefreshPageAdapter. Each row shows the
 * post's first image, the actor's avatar, an HTML headline and the comment text. getLeave selects
 * the layout: "1" gives the top-level comment form, and any other value gives the reply form with
 * the original comment quoted. Each row's bean is stored as a view tag while binding, so the
 * single click listener can recover it and forward it to itemClickListener.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.text.Html;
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
import com.fenbevia.jsq.concrete.base.bean.NewDiscussBean;
import com.fenbevia.jsq.concrete.base.request.NewDiscussReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.CalendarUtil;

public class NewDiscussAdapter extends SwipeRefreshPageAdapter<NewDiscussBean, NewDiscussReq, NewDiscussAdapter.Holder> implements View.OnClickListener {

    public NewDiscussAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, NewDiscussReq request) {
        // Delegates to the three-argument constructor with no header view.
        this(swipeRefreshLayout, request, null);
    }


    public NewDiscussAdapter(SwipeRefreshLayout swipeRefreshLayout, NewDiscussReq request, View header) {
        super(swipeRefreshLayout, request, header);
    }

    @Override
    public void onBindViewHolder(Holder h, NewDiscussBean item, int position) {
        // onClick reads this tag back to find which bean the tapped row shows.
        h.itemView.setTag(R.id.common_data, item);
        // Only the first image is shown, and the image is cleared when the list is empty. getImgs
        // must not be null.
        if (item.getImgs().size() > 0) {
            ImageUtil.getInstance().loadImage(item.getImgs().get(0).getUrl(), R.color.color_D3DEE3, h.imageView);
        } else {
            h.imageView.setImageDrawable(null);
        }
        // getLeave must not be null. Only the exact string "1" counts as a top-level comment.
        if (item.getLeave().equals("1")) {
            //这里1表示的是第一层

            h.discuss2View.setVisibility(View.GONE);
            h.time2View.setVisibility(View.GONE);
            h.timeView.setVisibility(View.VISIBLE);
            h.timeView.setText(CalendarUtil.getDateString(item.getCreateTime()));
            ImageUtil.getInstance().loadImage(item.getIcon(),R.drawable.ico_male,h.userIcon);

            String name = item.getDiscussUserName();
            // Html.fromHtml renders the commenter's name in bold dark text, followed by the fixed
            // "commented on your post" text.
            String html = "<strong><font color='#333333'>" + name + "</font></strong> 评论了你的心得";
            h.nameView.setText(Html.fromHtml(html));

            h.discussView.setText(item.getDiscussContext());

        } else {
            //这里表示的是第二层

            h.discuss2View.setVisibility(View.VISIBLE);
            h.time2View.setVisibility(View.VISIBLE);
            h.timeView.setVisibility(View.GONE);
            h.time2View.setText(CalendarUtil.getDateString(item.getCreateTime()));
            // For replies, the avatar is the replier's icon, not the original commenter's.
            ImageUtil.getInstance().loadImage(item.getReplyIcon(),R.drawable.ico_male,h.userIcon);
            String replyContext = "";
            // When the original commenter is the current user, the headline reads "<replier>
            // replied to your comment". Otherwise it reads "<replier> replied to <commenter>".
            if(item.getDiscussUserId().equals(AppManager.getInstance().getUid())){
                String name = item.getReplyUserName();
                replyContext = "<strong><font color='#333333'>" + name + "</font></strong> <font color='#606060'>回复了你的评论</font>";
                h.nameView.setText(Html.fromHtml(replyContext));
            }else{
                String name = item.getReplyUserName();
                String toName = item.getDiscussUserName();
                replyContext = "<strong><font color='#333333'>" + name + "</font></strong> <font color='#606060'>回复了" +toName+"</font>";
                h.nameView.setText(Html.fromHtml(replyContext));
            }


            // 是一个回复的内容
            h.discussView.setText(item.getReplyDiscussContext());

            // 原评论内容
            h.discuss2View.setText(item.getDiscussUserName() + "：" + item.getDiscussContext());
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_discuss_item, parent, false);
        Holder holder = new Holder(inflate);
        // The adapter itself is the click listener for every row, and it finds the row's data
        // through the tag set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Caches each row's child views once, so binding does not repeat the findViewById lookups.
     */
    static class Holder extends BaseHolder {
        ImageView userIcon;
        TextView nameView;
        TextView discussView;
        TextView discuss2View;
        TextView timeView;
        TextView time2View;

        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            discussView = itemView.findViewById(R.id.tv_discuss);
            discuss2View = itemView.findViewById(R.id.tv_discuss2);

            timeView = itemView.findViewById(R.id.tv_time);
            time2View = itemView.findViewById(R.id.tv_time2);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks are forwarded only when the clicked view's id is R.id.container_id, so the root
        // of new_discuss_item has to carry that id for taps to reach the listener.
        if (viewId == R.id.container_id) {
            // The instanceof check turns a missing or foreign tag into null, so such a click is
            // dropped.
            NewDiscussBean model = v.getTag(R.id.common_data) instanceof NewDiscussBean ? (NewDiscussBean) v.getTag(R.id.common_data) : null;
            if (model != null && itemClickListener != null) {
                itemClickListener.onRecycleItemClick(model);
            }
        }
    }
}
