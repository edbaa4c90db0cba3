/*
 * Binds rows of the likes-and-collections list, choosing the text from whichever message object a
 * row carries. A praise message shows the liker's name, a liked notice with its date and, when
 * present, the comment text. Otherwise the collect message shows the collector's name, the folder
 * the post was saved to and the date. Date text is wrapped in a custom size tag rendered through a
 * SizeLabel tag handler. Only the row view gets a click listener, and onClick forwards the tagged
 * bean to the registered item click listener.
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
import com.fenbevia.jsq.concrete.base.bean.UpOrCollectBean;
import com.fenbevia.jsq.concrete.base.request.NewUpOrCollectReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.CalendarUtil;
import com.fenbevia.jsq.util.DensityUtil;

/**
 * 最新点赞收藏
 */
public class NewUpCollectAdapter extends SwipeRefreshPageAdapter<UpOrCollectBean, NewUpOrCollectReq, NewUpCollectAdapter.Holder> implements View.OnClickListener {

    public NewUpCollectAdapter(@NonNull SwipeRefreshLayout layout, NewUpOrCollectReq request) {
        this(layout, request, null);
    }

    public NewUpCollectAdapter(SwipeRefreshLayout layout, NewUpOrCollectReq request, View headerView) {
        super(layout, request, headerView);
    }


    @Override
    public void onBindViewHolder(Holder holder, UpOrCollectBean data, int position) {

        // The bean is tagged on the row so onClick can recover it; the tag is replaced on every
        // bind because holders are recycled.
        holder.itemView.setTag(R.id.common_data, data);

        UpOrCollectBean.MessageExperiencePraiseDTOBean messageExperiencePraiseDTO = data.getMessageExperiencePraiseDTO();

        // The praise message takes priority; the collect branch is used only when it is null.
        if (messageExperiencePraiseDTO!=null){

            ImageUtil.getInstance().loadImage(messageExperiencePraiseDTO.getIcon(), R.drawable.ico_male, holder.userIcon);
            // Only the first image is shown. With an empty list, imageView is cleared on this
            // bind.
            if (messageExperiencePraiseDTO.getImgs().size()>0){
                ImageUtil.getInstance().loadImage(messageExperiencePraiseDTO.getImgs().get(0).getUrl(),R.color.color_D3DEE3,holder.imageView);
            }else {
                holder.imageView.setImageDrawable(null);
            }

            String result = "<strong><font color='#333333'>"+messageExperiencePraiseDTO.getName()+"</font></strong>";
            holder.nameView.setText(Html.fromHtml(result));
            // Converts 12sp to pixels for the current display; the same value also goes into the
            // font size attribute of the date markup.
            int i = DensityUtil.sp2px(holder.itemView.getContext(), 12);
            // With a non-empty comment, the text gets a line break and then the comment after a
            // vertical bar. A null or empty comment gives only the notice and the date.
            if (messageExperiencePraiseDTO.getDiscussContext()!=null&&!messageExperiencePraiseDTO.getDiscussContext().isEmpty()){
                String result1 = "<font color='#777777'>点赞你的心得</font>"+" "+"<font color='#777777'"+
                        "size='"+i+"px'>"+"<size>"+CalendarUtil.getDateString(messageExperiencePraiseDTO.getCreateTime())+"</size></font>"+"<br />"+
                        "<font color='#777777'>|"+messageExperiencePraiseDTO.getDiscussContext()+"</font>";
                // Html.fromHtml passes the unknown size tag to the SizeLabel handler, which is
                // built with the same 12sp pixel size.
                holder.timeView.setText(Html.fromHtml(result1,null,new SizeLabel(DensityUtil.sp2px(holder.itemView.getContext(), 12))));

            }else {
                String result2= "<font color='#777777'>点赞你的心得</font>"+" "+"<font color='#777777'"+"size='"+i+
                        "px'>"+"<size>"+CalendarUtil.getDateString(messageExperiencePraiseDTO.getCreateTime())+"</size></font>";
                holder.timeView.setText(Html.fromHtml(result2,null,new SizeLabel(DensityUtil.sp2px(holder.itemView.getContext(), 12))));

            }

        }else {
            UpOrCollectBean.MessageCollectDTOBean messageCollectDTO = data.getMessageCollectDTO();
            // Uses the same image rules as the praise branch: the avatar falls back to ico_male,
            // and the post image uses the first entry or is cleared when the list is empty.
            ImageUtil.getInstance().loadImage(messageCollectDTO.getIcon(), R.drawable.ico_male, holder.userIcon);

            if (messageCollectDTO.getImgs().size()>0){
                ImageUtil.getInstance().loadImage(messageCollectDTO.getImgs().get(0).getUrl(),R.color.color_D3DEE3,holder.imageView);
            }else {
                holder.imageView.setImageDrawable(null);
            }

            // Shows the bold collector name, then the collected notice, then the bold folder name,
            // all in dark grey.
            String result3 = "<strong><font color='#333333'>"+messageCollectDTO.getName()+"</font></strong>"+" "+"<font color='#333333'>"+"收藏你的心得至"+"</font>"+" "+"<strong><font color='#333333'>"+
                    messageCollectDTO.getCollectFileName()+"</font></strong>";
            holder.nameView.setText(Html.fromHtml(result3));

            int i = DensityUtil.sp2px(holder.itemView.getContext(), 12);
            // The collect row has no comment line, only the sized date.
            String result4 = "<font color='#777777'"+
                    "size='"+i+"px'>"+"<size>"+CalendarUtil.getDateString(messageCollectDTO.getCreateTime())+"</size></font>";
            holder.timeView.setText(Html.fromHtml(result4,null,new SizeLabel(DensityUtil.sp2px(holder.itemView.getContext(), 12))));
        }

    }



    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_collect_item, parent, false));
        holder.itemView.setOnClickListener(this);

        return holder;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the row view has this listener, so clicks are forwarded only when the row's id
            // in up_collect_item is container_id; any other id is ignored.
            case R.id.container_id:
                UpOrCollectBean bean = null;
                // A missing tag, or one of another type, leaves bean null and the click is
                // dropped, as it also is when no listener is registered.
                if (v.getTag(R.id.common_data)!=null&&v.getTag(R.id.common_data) instanceof UpOrCollectBean){
                    bean= (UpOrCollectBean) v.getTag(R.id.common_data);
                }
                if (bean!=null&&itemClickListener!=null){
                    itemClickListener.onRecycleItemClick(bean);
                }
              break;
        }
    }

    static class Holder extends BaseHolder {
        ImageView userIcon;//用户头像
        TextView nameView;//名字
        TextView timeView;//动态描述与时间
        ImageView imageView;//图片

        public Holder(View itemView){
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
