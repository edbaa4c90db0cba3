/*
 * Shows welfare challenge cards in a list for a PlanTabServiceFragment and routes taps on them to
 * web pages, dialogs or activities. onCreateNormalViewHolder inflates each card and makes the
 * adapter the click listener for both the card body and its bottom button. onBindViewHolder tags
 * both views with the card's WelfareData under R.id.common_data. setWelfareItem then switches the
 * card's sections by status (ready or playing) and by type. onClick reads the tag back and
 * dispatches on type, view id, status and challenge code; the plan given to setPlan is read only
 * when a playing card's bottom button is tapped.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceAllActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabServiceFragment;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class PlanTabWelfareListAdapter extends HeaderFooterAdapter<WelfareData, BaseHolder> implements View.OnClickListener {
    /**
     * Supplies resources, context, child fragment manager and startActivity for every binding and
     * navigation step, so the adapter must not outlive this fragment.
     */
    private final PlanTabServiceFragment fragment;
    /**
     * Stays null until setPlan is called; while null, tapping the bottom button of a playing card
     * that has a plan name does nothing.
     */
    private MainPagePlan plan;

    public PlanTabWelfareListAdapter(PlanTabServiceFragment fragment, List<WelfareData> enableWelfareDataList) {
        this(fragment, enableWelfareDataList, null);
    }

    /**
     * The header view may be null and the footer is always null; the list goes straight to
     * HeaderFooterAdapter, which serves it to onBindViewHolder.
     */
    public PlanTabWelfareListAdapter(PlanTabServiceFragment fragment, List<WelfareData> enableWelfareDataList, View headerView) {
        super(headerView, enableWelfareDataList, null);
        this.fragment = fragment;
    }

    /**
     * Holders are recycled, so each branch sets the visibility of every section it relies on; a
     * card first bound as playing and later as ready does not keep playing rows. A status that is
     * neither ready nor playing changes nothing beyond the title text, so views keep the previous
     * binding's state.
     */
    private void setWelfareItem(Holder holder, WelfareData data) {
        View itemView = holder.itemView;
        holder.tvTitle.setText(data.getChallengeName());
        // Ready cards show the head area, intro text and participant count, and hide every
        // playing-only section and the title drawable.
        if (data.getStatus() == WelfareData.Status.STATUS_READY.getCode()) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_playing).setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(data.getIntroduction());
            ((TextView) itemView.findViewById(R.id.tv_welfare_num)).setText(data.getInitCount() + "名用户参与");
            // Only indexes 0 to 4 have a case, so with seven avatar URLs the first five head views
            // are filled and the rest are skipped.
            for (int i = 0; i < data.getJoinUserImg().size(); i++) {
                switch (i) {
                    case 0:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(0),
                                (ImageView) itemView.findViewById(R.id.iv_welfare_top_head));
                        break;
                    case 1:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(1),
                                (ImageView) itemView.findViewById(R.id.iv_welfare_top_head2));
                        break;
                    case 2:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(2),
                                (ImageView) itemView.findViewById(R.id.iv_welfare_top_head3));
                        break;
                    case 3:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(3),
                                (ImageView) itemView.findViewById(R.id.iv_welfare_top_head4));
                        break;
                    case 4:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(4),
                                (ImageView) itemView.findViewById(R.id.iv_welfare_top_head5));
                        break;
                }
            }
            // Receives the avatar count, for example 2 after the loop has filled head views one
            // and two.
            LightBodyCampListAdapter.clearUnusedHeads(itemView, data.getJoinUserImg().size());
        } else if (data.getStatus() == WelfareData.Status.STATUS_PLAYING.getCode()) {
            // Playing cards show the progress and bottom areas and hide the intro text; the camp
            // type then fills them differently from the other types.
            itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_playing).setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.GONE);
            // One builder is reused: it is filled with the progress text, cleared, then refilled
            // with the validity text.
            StringBuilder stringBuilder = new StringBuilder();
            if (data.getType() == WelfareData.Type.TYPE_CAMP.getCode()) {
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.group_1921, null), null);
                // With clockNum 3 and sumDay 21 this gives "打卡进度(3/21)".
                stringBuilder.append("打卡进度").append("(").append(data.getClockNum()).append("/").append(data.getSumDay()).append(")");
                ((TextView) itemView.findViewById(R.id.tv_welfare_clock_progress)).setText(stringBuilder);
                // Without this reset, the end-date text would begin with the progress text.
                stringBuilder.delete(0, stringBuilder.length());
                if (!TextUtils.isEmpty(data.getEndDate())) {
                    // Reformats a yyyy-MM-dd end date with dots instead of dashes. A value in
                    // another form makes LocalDate.parse throw DateTimeParseException. An empty
                    // value leaves the builder empty, so the end-date view shows blank text.
                    stringBuilder.append("有效期至").append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tv_welfare_end_date)).setText(stringBuilder);
                // With a plan name, the bottom text depends on whether today is clocked in (tips85
                // or tips84). Without one, the plan shows "无" and the button text is tips129, and
                // tapping it opens the plan choice screen.
                if (!TextUtils.isEmpty(data.getPlanName())) {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_plan_name)).setText(data.getPlanName());
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(data.isIfDayClock() ? R.string.tips85 : R.string.tips84);
                } else {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_plan_name)).setText("无");
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips129);
                }
            } else {
                // Non-camp playing cards have no title drawable and no end-date row; their
                // validity text goes into the progress view instead.
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getEndDate())) {
                    stringBuilder.append("有效期至").append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                ((TextView) itemView.findViewById(R.id.tv_welfare_clock_progress)).setText(stringBuilder);
                // Types other than dietitian and VIP group leave the bottom text as the last
                // binding set it.
                if (data.getType() == WelfareData.Type.TYPE_DIETITIAN.getCode()) {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips201);
                } else if (data.getType() == WelfareData.Type.TYPE_VIP_GROUP.getCode()) {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips202);
                }
            }
            // Applies to every playing card: when clocked in, the button is selected and uses
            // color_777777; otherwise it is unselected and uses white.
            itemView.findViewById(R.id.tv_welfare_bottom).setSelected(data.isIfDayClock());
            ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setTextColor(fragment.getResources().getColor(data.isIfDayClock() ? R.color.color_777777 : R.color.colorWhite));
        }
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup group, int viewType) {
        // Inflating against the parent without attaching gives the card root its layout params for
        // that parent.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.welfare_card_layout_v2_match_width, group, false);
        Holder holder = new Holder(view);
        // Both clickable views share this adapter as listener; onClick tells them apart by view id
        // and reads the data from the view's tag.
        holder.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return holder;
    }

    /**
     * Does not rebind or notify; the value is only read later, when a bottom button is tapped.
     */
    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, WelfareData data, int position) {
        Holder holder = (Holder) baseHolder;
        // Tags are set on each bind because recycled views would otherwise carry the previous
        // card's data into onClick.
        holder.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, data);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getBackgroundImg(), holder.image);
        setWelfareItem(holder, data);

    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder on both views that use this listener, so the tapped
        // view always carries its card.
        WelfareData data = (WelfareData) v.getTag(R.id.common_data);
        switch (data.getType()) {
            // For type 0, card taps are dispatched by challenge code, and a code other than the
            // three checked ignores the tap. Bottom-button taps go to the status logic instead.
            case 0:

                if (v.getId() == R.id.card_welfare) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(data.getCode())) {
                        welfareCardItemOnClick(data, true, false);
                    }
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(data.getCode())) {
                        welfareCardItemOnClick(data, false, true);
                    }
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(data.getCode())) {
                        welfareCardItemOnClick(data, false, false);
                    }
                } else if (v.getId() == R.id.tv_welfare_bottom) {
                    welfareBottomRightItemOnClick(data);
                }
                break;
            case 1:
            case 2:
                // Types 1 and 2 treat the card and the button alike and open the jump URL, made
                // canonical by UrlUtil, in a web page. An empty URL ignores the tap.
                if (!TextUtils.isEmpty(data.getJumpUrl())) {
                    fragment.startActivity(BaseWebActivity.getWebIntent(fragment.getContext(), UrlUtil.getCanonicalUrl(data.getJumpUrl())));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 右下方按钮点击
     */
    private void welfareBottomRightItemOnClick(@NonNull WelfareData data) {
        // Ready cards take the same path as a card tap. Playing cards open plan choice when there
        // is no plan name, or plan details when there is one.
        if (WelfareData.Status.STATUS_READY.getCode() == data.getStatus()) {//准备中
            welfareCardStatusReady(data);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == data.getStatus()) {//进行中
            if (TextUtils.isEmpty(data.getPlanName())) {
                fragment.startActivity(new Intent(fragment.getContext(), PlanChoiceAllActivity.class));
            } else {
                if (plan != null) {
                    // Every field comes from the plan set through setPlan, not from the tapped
                    // card, so that plan must match the card's plan.
                    fragment.startActivity(PlanDetailActivity.newDetailIntent(
                            fragment.getContext(),
                            plan.getName(),
                            plan.getId(),
                            plan.getSystemPlanId(),
                            plan.getStartLocalDate(),
                            plan.getWeekPlan(),
                            plan.getProgress(),
                            plan.getProgressMax(),
                            "",
                            plan.getIfTime(),
                            false
                    ));
                }
            }
        }
    }

    /**
     * 点击卡片类型
     */
    private void welfareCardItemOnClick(@NonNull WelfareData data, boolean sevenDayUser, boolean fourteenDay) {
        // A ready card goes to the join/tips check, and a playing card opens the welfare flow
        // screen for its challenge code. Any other status ignores the tap.
        if (WelfareData.Status.STATUS_READY.getCode() == data.getStatus()) {//准备中
            welfareCardStatusReady(data);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == data.getStatus()) {//进行中
            fragment.startActivity(WelfareFlowActivity.newIntent(fragment.getContext(), data.getCode()));
        }
    }

    /**
     * 活动卡片准备中
     */
    private void welfareCardStatusReady(@NonNull WelfareData data) {
        // Joined users get the challenge page, with the code appended to the relative path before
        // UrlUtil makes it canonical. Others get a WelfareTipsFragment shown on the fragment's
        // child fragment manager with no tag.
        if (data.isJoinFlag()) {
            fragment.startActivity(BaseWebActivity.getWebIntent(fragment.getContext(), UrlUtil.getCanonicalUrl("/challenge/template.html?code=" + data.getCode())));
        } else {
            new WelfareTipsFragment().show(fragment.getChildFragmentManager(), null);
        }
    }

    /**
     * Caches only the background image, title and description; setWelfareItem looks up every other
     * view with findViewById on each bind.
     */
    private static class Holder extends BaseHolder {

        private final ImageView image;
        private final TextView tvTitle;
        private final TextView tvDesc;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_welfare);
            tvTitle = itemView.findViewById(R.id.tv_welfare_title);
            tvDesc = itemView.findViewById(R.id.tv_welfare_desc);
        }

    }
}
