/*
 * Binds a paged list of first-level comments. Each row shows one comment and, when it has replies,
 * its first reply inline plus a nested list of replies built on each bind. Rows are created once
 * with this adapter as click listener for rows, names and avatars; binding stores the item in view
 * tags so onClick can recover it, and replaces the like listeners with closures over the current
 * item. Like and row taps, plus clicks relayed from the nested adapter through discussSecondClick,
 * all go to one DiscussClickListener as a FlagDiscussClickBean, whose flag is set here to 0 for
 * likes and 1 for row taps.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.DiscussBeanTop;
import com.fenbevia.jsq.concrete.base.bean.FlagDiscussClickBean;
import com.fenbevia.jsq.concrete.base.request.DiscussReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.CalendarUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.FaceResource;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

@EmptyHintAnnotation(getBackgroundColor = R.color.colorWhite)
public class DiscussFirstAdapter extends PageAdapter<DiscussBeanTop, DiscussReq, DiscussFirstAdapter.Holder> implements View.OnClickListener, DiscussSecondAdapter.DiscussClickSecondListener {
    /**
     * One listener receives taps from this adapter and from each nested DiscussSecondAdapter;
     * while it is null, like taps only update the row.
     */
    private DiscussClickListener discussClickListerner;         // 当条目点击时，回调到fragment

    /**
     * Id of the post's author, compared with each comment's author id to add the author marker;
     * bind calls equals on it, so it must not be null.
     */
    private String authorId;

    public interface DiscussClickListener{
        void discussClick(FlagDiscussClickBean flagDiscussClickBean);
    }

    public DiscussFirstAdapter(@NonNull Context context, DiscussReq req, String authorId) {
        super(context, req);
        this.authorId = authorId;
    }

    public void setDiscussClickListerner(DiscussClickListener discussClickListerner) {
        this.discussClickListerner = discussClickListerner;
    }

    /**
     * Sets up the request with the given first-level id, then starts the inherited refresh; the
     * no-argument startRefresh skips the first step.
     */
    public void startRefresh(String discussFirstId){
        getRequest().loadFirstPage(discussFirstId);
        startRefresh();
    }

    @Override
    public void discussSecondClick(FlagDiscussClickBean flagDiscussClickBean) {
        if(discussClickListerner != null){
            discussClickListerner.discussClick(flagDiscussClickBean);
        }
    }


    @Override
    public void onBindViewHolder(Holder holder, final DiscussBeanTop discussBeanTop, int position) {
        // A null item returns before any view is touched, so the row keeps whatever a previous
        // bind left in it.
        if(discussBeanTop == null){
            return;
        }

        // onClick reads these tags back and casts them. rl_item, names and avatars carry a
        // DiscussBeanTop, the first reply's name and avatar its own (set below). itemLayout2
        // carries a FlagDiscussClickBean (set below). The cast in onClick depends on which view
        // was tagged.
        holder.itemLayout.setTag(R.id.common_data, discussBeanTop);
        holder.userIcon.setTag(R.id.common_data, discussBeanTop);
        holder.name.setTag(R.id.common_data, discussBeanTop);

        // 一级回复数据绑定
        ImageUtil.getInstance().loadImage(discussBeanTop.getAuthorIcon(), R.drawable.head_male_icon, holder.userIcon);
        // The marker is added only when a name is present: a null name gives an empty label even
        // for the author.
        if(authorId.equals(discussBeanTop.getDiscussAuthorId())){// 如果当前分享者是作者，显示用户名称后面加上作者标示
            holder.name.setText(discussBeanTop.getAuthorName() == null ? "" : discussBeanTop.getAuthorName() + "（作者）");// 设置用户名称
        }else{
            holder.name.setText(discussBeanTop.getAuthorName() == null ? "" : discussBeanTop.getAuthorName());// 设置用户名称
        }
        String upDate = CalendarUtil.getDateString(discussBeanTop.getCreatTime()); //日期
        holder.date.setText(upDate);
        // Long text moves the date to the alternate view: text of 20 characters hides date and
        // shows dateHide, text of 16 keeps date inline.
        if (discussBeanTop.getContext().length() > 16) {
            holder.date.setVisibility(View.GONE);
            holder.dateHide.setVisibility(View.VISIBLE);
            holder.dateHide.setText(upDate);
        } else {
            holder.date.setVisibility(View.VISIBLE);
            holder.dateHide.setVisibility(View.GONE);
        }


        holder.discuss.setText(FaceResource.changeTextToSmallFace(holder.discuss.getContext(), discussBeanTop.getContext()));// 设置内容，同時能识别表情

        holder.upNum.setText(discussBeanTop.getContext() == null ? "" : discussBeanTop.getCount() + "");// 点赞数
        // The icon sits above the count; setSelected below sets its liked or unliked state.
        final Drawable upplaud = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
        holder.upNum.setCompoundDrawablesWithIntrinsicBounds(null, upplaud, null, null);
        holder.upNum.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
        if(discussBeanTop.isPraise()){
            holder.upNum.setSelected(true);
        }else{
            holder.upNum.setSelected(false);
        }
        // A new listener is set on each bind so it closes over this row's item, and the tap
        // updates the item bound last, not one the holder showed before.
        holder.upNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the shown text, not the bean; unparsable text such as ""
                // counts as 0. Example: an unliked "5" becomes a liked "6"; a liked "0" stays "0"
                // and turns unliked.
                int  count = 0;
                try {
                    count = Integer.valueOf(holder.upNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (holder.upNum.isSelected()){
                    holder.upNum.setSelected(false);
                    if (count > 0){
                        holder.upNum.setText(count - 1 + "");
                        discussBeanTop.setPraise(true);
                    }
                }else {
                    holder.upNum.setSelected(true);
                    holder.upNum.setText(count + 1 + "");
                    discussBeanTop.setPraise(false);
                }

                if(discussClickListerner != null){// 回调体验回复界面
                    // Flag 0 marks a like; row taps in onClick use 1.
                    FlagDiscussClickBean flagDiscussClickBean = new FlagDiscussClickBean(0, discussBeanTop);
                    discussClickListerner.discussClick(flagDiscussClickBean);
                }
                // The listener reads the flag as the state before the tap. The bean then keeps the
                // new state for the next bind.
                discussBeanTop.setPraise(holder.upNum.isSelected());
            }
        });

        // The inline reply row and the nested list are filled only when at least one reply exists.
        if(discussBeanTop.getList() != null && discussBeanTop.getList().size() >= 1){
            // 二级回复数据绑定
            DiscussBeanTop discussBeanTop2 = new DiscussBeanTop(discussBeanTop.getList().get(0));// 第一条二级回复
            // These tags let onClick open the reply author's page from name2 or userIcon2.
            holder.upNum2.setTag(R.id.common_data, discussBeanTop2);
            holder.userIcon2.setTag(R.id.common_data, discussBeanTop2);
            holder.name2.setTag(R.id.common_data, discussBeanTop2);

            // Flag 1 marks a row tap; onClick passes this prepared bean on unchanged, so it must
            // already carry the first-level id.
            FlagDiscussClickBean flagDiscussClickBean = new FlagDiscussClickBean(1, discussBeanTop2);
            flagDiscussClickBean.setFirstLevelId(discussBeanTop.getDiscussId());// 由一级回复回复内容时，通过第一级回复id找到所有子回复内容
            holder.itemLayout2.setTag(R.id.common_data, flagDiscussClickBean);

            ImageUtil.getInstance().loadImage(discussBeanTop2.getAuthorIcon(), R.drawable.head_male_icon, holder.userIcon2);// 设置头像
            holder.name2.setText(discussBeanTop2.getAuthorName() == null ? "" : discussBeanTop2.getAuthorName());// 设置用户名称
            String date2 = CalendarUtil.getDateString(discussBeanTop2.getCreatTime());
            holder.date2.setText(date2);
            // Same rule as the first level: more than 16 characters moves the date to dateHide2.
            if (discussBeanTop2.getContext().length() > 16) {
                holder.date2.setVisibility(View.GONE);
                holder.dateHide2.setVisibility(View.VISIBLE);
                holder.dateHide2.setText(date2);
            } else {
                holder.date2.setVisibility(View.VISIBLE);
                holder.dateHide2.setVisibility(View.GONE);
            }
            holder.discuss2.setText(FaceResource.changeTextToSmallFace(holder.discuss.getContext(), discussBeanTop2.getContext()));// 设置内容
            holder.upNum2.setText(discussBeanTop2.getContext() == null ? "" : discussBeanTop2.getCount() + "");// 点赞数
            final Drawable upplaud2 = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
            holder.upNum2.setCompoundDrawablesWithIntrinsicBounds(null, upplaud2, null, null);
            holder.upNum2.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
            if(discussBeanTop2.isPraise()){
                holder.upNum2.setSelected(true);
            }else{
                holder.upNum2.setSelected(false);
            }
            // Mirrors the first-level handler: parse the shown count, toggle, adjust by one
            // without going below 0, then report with flag 0.
            holder.upNum2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int  count = 0;
                    try {
                        count = Integer.valueOf(holder.upNum2.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (holder.upNum2.isSelected()){
                        holder.upNum2.setSelected(false);
                        if (count > 0) {
                            holder.upNum2.setText(count - 1 + "");
                        }
                        discussBeanTop2.setPraise(true);
                    }else {
                        holder.upNum2.setSelected(true);
                        holder.upNum2.setText(count + 1 + "");
                        discussBeanTop2.setPraise(false);
                    }

                    if(discussClickListerner != null){// 回调到体验回复界面,区分是点了赞还是回复
                        // The callback carries the reply's bean, discussBeanTop2.
                        FlagDiscussClickBean flagDiscussClickBean = new FlagDiscussClickBean(0, discussBeanTop2);
                        discussClickListerner.discussClick(flagDiscussClickBean);
                    }
                    // discussBeanTop2 is a copy; the reply in the list keeps the new state for the
                    // next bind.
                    discussBeanTop.getList().get(0).setPraise(holder.upNum2.isSelected());
                }
            });
            // 显示收缩的recycleView
            DiscussSecondAdapter discussSecondAdapter = new DiscussSecondAdapter(discussBeanTop.getList(), discussBeanTop.getDiscussId(), discussBeanTop.getAuthorName(),authorId);
            discussSecondAdapter.setDiscussClickListerner(this);
            holder.recycleView.setLayoutManager(new LinearLayoutManager(holder.recycleView.getContext(), LinearLayoutManager.VERTICAL, false));
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer one.
            holder.recycleView.setNestedScrollingEnabled(false);
            holder.recycleView.setAdapter(discussSecondAdapter);

            // 显示全部第二回复
            holder.moreMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 展开recycleView
                    holder.recycleView.setVisibility(View.VISIBLE);
                    holder.littleMessage.setVisibility(View.GONE);
                }
            });

            // 当二级回复内容小于等于4条时，不显示 x 条回复
            if(discussBeanTop.getList() != null && discussBeanTop.getList().size() <=4){// 显示全部二级回复,否则
                // 显示recycleView
                holder.recycleView.setVisibility(View.VISIBLE);
                holder.littleMessage.setVisibility(View.GONE);
            }else{
                holder.recycleView.setVisibility(View.GONE);
                holder.littleMessage.setVisibility(View.VISIBLE);
                holder.moreMessage.setText("展开" + (discussBeanTop.getList().size() - 1) + "条回复");
            }
        }else{
            // 没有二级回复
            holder.recycleView.setVisibility(View.GONE);
            holder.littleMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_item:// 第一级评论
                // Flag 1 marks a tap on the comment row itself.
                DiscussBeanTop discussBeanTop = (DiscussBeanTop) view.getTag(R.id.common_data);
                if(discussClickListerner != null){// 回调到体验回复界面,区分是点了赞还是回复
                    FlagDiscussClickBean flagDiscussClickBean = new FlagDiscussClickBean(1, discussBeanTop);
                    discussClickListerner.discussClick(flagDiscussClickBean);
                }
                break;
            case R.id.rl_item2: // 第二级评论
                FlagDiscussClickBean flagDiscussClickBean = (FlagDiscussClickBean) view.getTag(R.id.common_data);
                if(discussClickListerner != null){// 回调到体验回复界面,区分是点了赞还是回复
                    discussClickListerner.discussClick(flagDiscussClickBean);
                }
                break;
            case R.id.tv_name:
            case R.id.user_icon:
            case R.id.tv_name2:
            case R.id.user_icon2:
                // The tag holds a DiscussBeanTop for all four ids; its author id goes to
                // OtherIndexActivity under "id".
                DiscussBeanTop discussItem = (DiscussBeanTop) view.getTag(R.id.common_data);
                Intent intent = new Intent(view.getContext(), OtherIndexActivity.class);
                intent.putExtra("id", discussItem.getDiscussAuthorId());
                view.getContext().startActivity(intent);
                break;

        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row takes the list's layout params.
        DiscussFirstAdapter.Holder listHolder = new DiscussFirstAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_first_item_layout, parent, false));

        // Attached once per holder; they stay valid across binds because they read data from tags,
        // not from a captured item.
        listHolder.itemLayout.setOnClickListener(this);
        listHolder.itemLayout2.setOnClickListener(this);
        listHolder.upNum2.setOnClickListener(this);
        listHolder.moreMessage.setOnClickListener(this);
        listHolder.userIcon.setOnClickListener(this);
        listHolder.userIcon2.setOnClickListener(this);
        listHolder.name.setOnClickListener(this);
        listHolder.name2.setOnClickListener(this);

        return listHolder;
    }



    /**
     * View references for one row: the comment, its first reply (suffix 2), the expand link and
     * the nested reply list.
     */
    static class Holder extends BaseHolder {
         RoundedImageView userIcon;// 用户头像
         TextView discuss;// 内容
         TextView upNum;// 点赞数
        TextView name;// 用户名
        TextView date;// 日期
         RoundedImageView userIcon2;// 用户头像2
         TextView discuss2;// 内容2
         TextView upNum2;// 点赞数2
        TextView name2;// 用户名2
        TextView date2;// 日期2
         TextView moreMessage;// 查看全部
        RelativeLayout itemLayout;// 包裹的第一条评论
        RelativeLayout itemLayout2;// 包裹的第二条评论
         RecyclerView recycleView;// 收缩RecycleView
        LinearLayout littleMessage;// 查看更多消息
        TextView dateHide;//日期隐藏
        TextView dateHide2;

        public Holder(final View itemView) {
            super(itemView);

            userIcon = (RoundedImageView) itemView.findViewById(R.id.user_icon);
            discuss = (TextView) itemView.findViewById(R.id.tv_discuss);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            upNum = (TextView) itemView.findViewById(R.id.tv_up_num);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            date = (TextView) itemView.findViewById(R.id.tv_date);

            userIcon2 = (RoundedImageView) itemView.findViewById(R.id.user_icon2);
            discuss2 = (TextView) itemView.findViewById(R.id.tv_discuss2);
            name2 = (TextView) itemView.findViewById(R.id.tv_name2);
            upNum2 = (TextView) itemView.findViewById(R.id.tv_up_num2);
            moreMessage = (TextView) itemView.findViewById(R.id.tv_more_message);
            itemLayout2 = (RelativeLayout) itemView.findViewById(R.id.rl_item2);
            date2 = (TextView) itemView.findViewById(R.id.tv_date2);
            recycleView = (RecyclerView) itemView.findViewById(R.id.recycle_view);
            littleMessage = (LinearLayout)itemView.findViewById(R.id.ll_little_message);
            // dateHide and dateHide2 are the alternate date positions used when the text is longer
            // than 16 characters.
            dateHide = (TextView) itemView.findViewById(R.id.tv_date_hide);
            dateHide2 = (TextView) itemView.findViewById(R.id.tv_date_hide_2);
        }
    }
}
