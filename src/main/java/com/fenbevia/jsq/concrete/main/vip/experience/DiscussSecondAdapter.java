/*
 * Shows the second-level replies under one comment as a RecyclerView list, and reports taps back
 * through DiscussClickSecondListener. onBindViewHolder fills each row from its DiscussBean and
 * stores that bean as a tag on the clickable views. onClick reads the tag back to build the event
 * or to open the commenter's page. Likes are handled by a listener set at bind time. It flips the
 * shown count and the bean's praise flag locally, then notifies the listener. The adapter never
 * sends a request itself.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.concrete.base.bean.DiscussBean;
import com.fenbevia.jsq.concrete.base.bean.DiscussBeanTop;
import com.fenbevia.jsq.concrete.base.bean.FlagDiscussClickBean;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.CalendarUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.FaceResource;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class DiscussSecondAdapter extends RecyclerView.Adapter<DiscussSecondAdapter.Holder> implements View.OnClickListener {

	private List<DiscussBean> data;
	private DiscussClickSecondListener discussClickSecondListener;
	/**
	 * firstLevelId is copied into every row-tap event. authorName and authorId are compared
	 * against each reply with equals(), so both must be non-null before any row binds.
	 */
	private String firstLevelId;
	private String authorName;
	private String authorId;

	DiscussSecondAdapter(List<DiscussBean> data, String firstLevelId,String authorName,String authorId) {
		this.data = data;
		this.firstLevelId = firstLevelId;
		this.authorName = authorName;
		this.authorId = authorId;
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public void onClick(View v) {
		// The tag is set in onBindViewHolder on the row, the avatar and the name. A click on a row
		// that was never bound would reach the cast with null.
		Object o = v.getTag(R.id.common_data);
		DiscussBeanTop discuss = new DiscussBeanTop((DiscussBean) o);
		switch (v.getId()) {
			case R.id.rl_item://点击进行评论

				if (discussClickSecondListener!=null){
					// Flag 2 marks a row tap that starts a reply. It carries the first-level id
					// and the replied-to name. Like taps below send flag 0 with neither.
					FlagDiscussClickBean flagDiscussClickBean = new FlagDiscussClickBean(2,discuss);
					flagDiscussClickBean.setFirstLevelId(firstLevelId);
					flagDiscussClickBean.setReply(discuss.getAuthorName());
					discussClickSecondListener.discussSecondClick(flagDiscussClickBean);
				}
				break;
			case R.id.user_icon:
			case R.id.tv_name:
				// The avatar and the name both open the commenter's own page, passing the comment
				// author's id under "id".
				Intent intent = new Intent(v.getContext(), OtherIndexActivity.class);
				intent.putExtra("id",discuss.getDiscussAuthorId());
				v.getContext().startActivity(intent);
				break;
			default:
				break;
		}
	}

	public void setDiscussClickListerner(DiscussClickSecondListener discussClickSecondListener){
		this.discussClickSecondListener = discussClickSecondListener;
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		final DiscussBean discuss = data.get(position);
		// A null entry returns early, so a recycled row keeps whatever the previous bind left in
		// it.
		if (discuss == null) {
			return;
		}
		holder.itemLayout.setTag(R.id.common_data, discuss);
		holder.upNumText.setTag(R.id.common_data, discuss);
		holder.userIcon.setTag(R.id.common_data, discuss);
		holder.nameText.setTag(R.id.common_data,discuss);

		//评论作者头像
		ImageUtil.getInstance().loadImage(discuss.getAuthorIcon(), R.drawable.head_male_icon, holder.userIcon);

		//评论人用户名
		if (authorId.equals(discuss.getDiscussAuthorId())){
			holder.nameText.setText(discuss.getAuthorName() == null ? "" : (discuss.getAuthorName()+"（作者）"));
		}else {
			holder.nameText.setText(discuss.getAuthorName() == null ? "" : (discuss.getAuthorName()));
		}

		//设置上传时间,和文字显示
		String time = CalendarUtil.getDateString(discuss.getCreatTime());
		holder.dateText.setText(time);
		// A long reply moves the date to the alternate text view. With a 20-character reply,
		// dateText is hidden and dateHideText shows the time. With 16 characters or fewer, the
		// normal date shows.
		if (discuss.getContext().length()>16) {
			holder.dateText.setVisibility(View.GONE);
			holder.dateHideText.setVisibility(View.VISIBLE);
			holder.dateHideText.setText(time);
		} else {
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateHideText.setVisibility(View.GONE);
		}

		holder.discussText.setText(FaceResource.changeTextToSmallFace(holder.discussText.getContext(),discuss.getContext()));

		//被评论人用户名
		if (authorName.equals(discuss.getDiscussName())){
			holder.replyText.setVisibility(View.GONE);
			holder.discussNameText.setVisibility(View.GONE);
		}else {
			holder.replyText.setVisibility(View.VISIBLE);
			holder.discussNameText.setVisibility(View.VISIBLE);
			holder.discussNameText.setText(discuss.getDiscussName()+":");
		}

		//点赞次数
		holder.upNumText.setText(discuss.getContext() != null ? ("" + discuss.getCount()) : "");
		Drawable drawable = holder.getContent().getResources().getDrawable(R.drawable.up_selector);
		holder.upNumText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		holder.upNumText.setCompoundDrawablePadding(DensityUtil.dip2px(holder.getContent(), 5));
		if (discuss.isPraise()) {
			holder.upNumText.setSelected(true);
		} else {
			holder.upNumText.setSelected(false);
		}
		//设置点赞事件
		holder.upNumText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the shown text is not a number, the parse fails and s stays 0. The tap is
				// then treated as a count of zero.
				int s = 0;
				try {
					s = Integer.valueOf(holder.upNumText.getText().toString().trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Selected with "5" becomes unselected showing "4". Unselected with "5" becomes
				// selected showing "6". Selected with "0" is unselected but keeps "0".
				if (holder.upNumText.isSelected()) {
					holder.upNumText.setSelected(false);
					if (s > 0) {
						holder.upNumText.setText((s - 1) + "");
						discuss.setPraise(true);
					}
				} else {
					holder.upNumText.setSelected(true);
					holder.upNumText.setText((s + 1) + "");
					discuss.setPraise(false);
				}
				//调用点赞方法
				if (discussClickSecondListener!=null){
					DiscussBeanTop top = new DiscussBeanTop(discuss);
					FlagDiscussClickBean flagDiscussClickBean = new FlagDiscussClickBean(0,top);
					discussClickSecondListener.discussSecondClick(flagDiscussClickBean);
				}
				// The listener reads the flag as the state before the tap. The bean then keeps the
				// new state for the next bind.
				discuss.setPraise(holder.upNumText.isSelected());
			}
		});
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		Holder holder = new Holder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.discuss_second_item_layout, parent, false));
		// This click listener on the like count is replaced in onBindViewHolder by the like
		// handler, so onClick never receives that view.
		holder.itemLayout.setOnClickListener(this);
		holder.upNumText.setOnClickListener(this);
		holder.userIcon.setOnClickListener(this);
		holder.nameText.setOnClickListener(this);
		return holder;
	}

	public interface DiscussClickSecondListener{
		void discussSecondClick(FlagDiscussClickBean flagDiscussClickBean);
	}

	static class Holder extends BaseHolder {

		RoundedImageView userIcon;
		TextView discussText;
		TextView upNumText;
		TextView nameText;
		RelativeLayout itemLayout;
		TextView discussNameText;
		TextView dateText;
		TextView replyText;
		TextView dateHideText;

		/**
		 * Every child view is looked up once per inflated row and reused on each rebind.
		 */
		Holder(View itemView) {
			super(itemView);
			userIcon = (RoundedImageView) itemView.findViewById(R.id.user_icon);
			discussText = (TextView) itemView.findViewById(R.id.tv_discuss);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			upNumText = (TextView) itemView.findViewById(R.id.tv_up_num);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
			discussNameText = (TextView) itemView.findViewById(R.id.tv_discuss_name);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			replyText = (TextView) itemView.findViewById(R.id.tv_reply);
			dateHideText = (TextView) itemView.findViewById(R.id.tv_date_hide);
		}
	}
}
