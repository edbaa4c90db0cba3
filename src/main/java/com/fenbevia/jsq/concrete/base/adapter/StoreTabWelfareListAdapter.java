/*
 * Binds a list of welfare challenge cards inside a LoadingFragment and sends taps on them to the
 * next screen. onBindViewHolder loads the background image, tags the card and its bottom button
 * with the item position, and setWelfareItem shows or hides sections by the item's status (ready
 * or playing) and type. The adapter itself is the click listener for both views: onClick reads the
 * tag back to find the item, then branches on its type, code and status to open a web page, a flow
 * or plan screen, or a tips dialog. The plan given to setPlan is read only when the bottom button
 * of a playing card that has a plan name is tapped.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceAllActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class StoreTabWelfareListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Caches the background image, title and description views. The many other views in the card
     * are looked up through itemView on each bind instead.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvTitle;
        private TextView tvDesc;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_welfare);
            tvTitle = itemView.findViewById(R.id.tv_welfare_title);
            tvDesc = itemView.findViewById(R.id.tv_welfare_desc);
        }
    }

    /**
     * Supplies the context, resources, startActivity and child fragment manager for every
     * navigation and dialog this adapter opens.
     */
    private LoadingFragment fragment;
    private List<WelfareData> data;
    /**
     * Only read by welfareBottomRightItemOnClick. It stays null until setPlan is called, and in
     * that case the plan detail screen is not opened.
     */
    private MainPagePlan plan;

    public StoreTabWelfareListAdapter(LoadingFragment fragment, List<WelfareData> data) {
        this.data = data;
        this.fragment = fragment;
    }

    /**
     * A null list counts as empty, so the adapter can be built before data arrives.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder sholder = (Holder) holder;
        // Looks the item up by the holder's current adapter position, and the tags below store
        // that same position. onClick then resolves the same item this bind drew.
        WelfareData welfareData = data.get(sholder.getAdapterPosition());
        // Both clickable views carry the position under R.id.common_data because one listener,
        // this adapter, serves every row and has no other way to tell which item was tapped.
        sholder.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, holder.getAdapterPosition());
        sholder.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, holder.getAdapterPosition());

        ImageUtil.getInstance().loadImage(welfareData.getBackgroundImg(), sholder.image);
        setWelfareItem(sholder, welfareData);
    }

    /**
     * Handles taps on the card body and on the bottom button of any row. The item comes from the
     * position tag, so data must still hold that index when the tap happens.
     */
    @Override
    public void onClick(View view) {
        final int index = (int) view.getTag(R.id.common_data);

        final WelfareData welfareData = data.get(index);
        final int type = welfareData.getType();

        // For type 0, only the card and bottom button ids are handled. A card whose code matches
        // none of the three group names does nothing when tapped.
        switch (type) {
            case 0: {
                if (view.getId() == R.id.card_welfare) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(welfareData.getCode())) {
                        welfareCardItemOnClick(welfareData,true, false);
                    }
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(welfareData.getCode())) {
                        welfareCardItemOnClick(welfareData, false, true);
                    }
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(welfareData.getCode())) {
                        welfareCardItemOnClick(welfareData,false, false);
                    }
                } else if (view.getId() == R.id.tv_welfare_bottom) {
                    welfareBottomRightItemOnClick(welfareData);
                }
                break;
            }
            // Types 1 and 2 ignore which view was tapped and open the item's jumpUrl in the web
            // activity, after UrlUtil.getCanonicalUrl turns it into the final address.
            case 1:
            case 2: {
                // An empty jumpUrl makes the tap do nothing.
                if (TextUtils.isEmpty(welfareData.getJumpUrl()))
                    return;
                fragment.startActivity(BaseWebActivity.getWebIntent(fragment.getContext(),
                        UrlUtil.getCanonicalUrl(welfareData.getJumpUrl())));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Inflates welfare_card_layout_v2 and registers this adapter as the click listener once per
     * holder, so rebinding a recycled holder only updates the position tags.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = new Holder(inflater.inflate(R.layout.welfare_card_layout_v2, parent, false));
        holder.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return holder;
    }

    /**
     * Replaces the list reference and redraws every row. Positions stored in earlier tags are
     * refreshed by the rebind.
     */
    public void setData(List<WelfareData> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the plan without redrawing, since no bound view shows plan fields.
     */
    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }

    //福利卡片样式
    private void setWelfareItem(Holder sholder, WelfareData welfareData) {

        // The title is set for every status. The other views change only in the ready and playing
        // branches below.
        final View itemView = sholder.itemView;
        sholder.tvTitle.setText(welfareData.getChallengeName());

        // One builder is reused for the clock progress text and then for the end date text, so it
        // is cleared between them.
        final StringBuilder stringBuilder = new StringBuilder();

        // Ready cards hide the playing description, bottom bar and playing badge, and show the
        // header with participant avatars and the introduction text.
        if (welfareData.getStatus() == WelfareData.Status.STATUS_READY.getCode()) {

            sholder.itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_playing).setVisibility(View.GONE);
            sholder.tvDesc.setVisibility(View.VISIBLE);
            sholder.tvDesc.setText(welfareData.getIntroduction());
            // Removes any right-side icon a camp card may have left on this recycled title view.
            sholder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            final TextView tv_welfare_num = itemView.findViewById(R.id.tv_welfare_num);//n个用户参与
            // Shows the initial participant count followed by a fixed suffix, e.g. an initCount of
            // 128 gives "128名用户参与".
            tv_welfare_num.setText(welfareData.getInitCount() + "名用户参与");

            //用户图像
            for (int i = 0; i < welfareData.getJoinUserImg().size(); i++) {
                // Only the first five images map to avatar slots, and extra ones are ignored. With
                // fewer than five, the unused slots are cleared below.
                switch (i) {
                    case 0:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(0), itemView.findViewById(R.id.iv_welfare_top_head));
                        break;
                    case 1:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(1), itemView.findViewById(R.id.iv_welfare_top_head2));
                        break;
                    case 2:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(2), itemView.findViewById(R.id.iv_welfare_top_head3));
                        break;
                    case 3:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(3), itemView.findViewById(R.id.iv_welfare_top_head4));
                        break;
                    case 4:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(4), itemView.findViewById(R.id.iv_welfare_top_head5));
                        break;
                }
            }
            LightBodyCampListAdapter.clearUnusedHeads(itemView, welfareData.getJoinUserImg().size());

        } else if (welfareData.getStatus() == WelfareData.Status.STATUS_PLAYING.getCode()) {//挑战中的 福利卡片样式展示

            // Playing cards swap the sections: the playing description, bottom bar and badge are
            // shown, and the ready header and introduction are hidden.
            itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_playing).setVisibility(View.VISIBLE);
            sholder.tvDesc.setVisibility(View.GONE);

            // Camp cards show a title icon, clock-in progress as clockNum over sumDay, e.g. 3 and
            // 21 give "打卡进度(3/21)", an end date line, and a plan name or "无". The bottom button
            // text depends on whether a plan exists and whether today's clock-in is done.
            if (welfareData.getType() == WelfareData.Type.TYPE_CAMP.getCode()) {//训练营

                //标题右侧图标
                sholder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null , ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.group_1921, null), null);
                //打卡进度
                stringBuilder.append("打卡进度(")
                        .append(welfareData.getClockNum())
                        .append('/')
                        .append(welfareData.getSumDay())
                        .append(")");

                ((TextView) itemView.findViewById(R.id.tv_welfare_clock_progress)).setText(stringBuilder);

                //结束日期
                stringBuilder.delete(0, stringBuilder.length());
                // A yyyy-MM-dd endDate is shown reformatted as yyyy.MM.dd. With no end date the
                // builder stays empty, and the end date view gets empty text.
                if (!TextUtils.isEmpty(welfareData.getEndDate())) {
                    // Parsing expects exactly yyyy-MM-dd. Another format makes LocalDate.parse
                    // throw while the row is being bound.
                    LocalDate localDate = LocalDate.parse(welfareData.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    stringBuilder.append("有效期至")
                            .append(localDate.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                // Made visible again here because the non-camp branch hides it and holders are
                // recycled across types.
                itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tv_welfare_end_date)).setText(stringBuilder);

                //如果给的有计划
                if (!TextUtils.isEmpty(welfareData.getPlanName())) {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_plan_name)).setText(welfareData.getPlanName());
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom))
                            .setText( welfareData.isIfDayClock() ? R.string.tips85 : R.string.tips84);
                } else {
                    //计划
                    ((TextView) itemView.findViewById(R.id.tv_welfare_plan_name)).setText("无");
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips129);
                }

            } else {//其他福利卡片

                // Non-camp playing cards have no title icon and hide the bottom bar and the
                // separate end date line.
                sholder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.GONE);//结束日期
                // With the end date view hidden, the "有效期至" date text goes into the clock progress
                // view instead. With no end date that view gets empty text.
                if (!TextUtils.isEmpty(welfareData.getEndDate())) {
                    LocalDate localDate = LocalDate.parse(welfareData.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    stringBuilder.append("有效期至").append(localDate.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }

                ((TextView) itemView.findViewById(R.id.tv_welfare_clock_progress)).setText(stringBuilder);

                // Only dietitian and VIP group types set a bottom button label. Any other type
                // keeps whatever text the recycled view held.
                if (welfareData.getType() == WelfareData.Type.TYPE_DIETITIAN.getCode()) {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips201);
                } else if (welfareData.getType() == WelfareData.Type.TYPE_VIP_GROUP.getCode()) {
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips202);
                }
            }

            // For every playing card, the bottom button's selected state and text color follow
            // isIfDayClock: a grey text when today's clock-in is done, white otherwise.
            itemView.findViewById(R.id.tv_welfare_bottom).setSelected(welfareData.isIfDayClock());
            ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setTextColor(fragment.getResources().getColor(
                    welfareData.isIfDayClock() ? R.color.color_777777 : R.color.colorWhite));

        }

    }

    //右下角点击 查看计划 事件
    private void welfareBottomRightItemOnClick(WelfareData welfareData) {
        // A ready card's bottom button acts like tapping the card itself: it shows the tips dialog
        // or opens the challenge page.
        if (WelfareData.Status.STATUS_READY.getCode() == welfareData.getStatus()) { //准备中
            welfareCardStatusReady(welfareData);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == welfareData.getStatus()) { //挑战中

            // A playing card with no plan name opens the full plan choice screen, so the user can
            // pick one.
            if (TextUtils.isEmpty(welfareData.getPlanName())) {//打开选择计划页面
                fragment.startActivity(new Intent(fragment.getContext(), PlanChoiceAllActivity.class));
            } else {
                // With a plan name, the detail screen is built from the plan passed to setPlan,
                // not from the welfare item. An empty string fills one argument slot.
                if (null != plan)
                    fragment.startActivity(PlanDetailActivity.newDetailIntent(fragment.getContext(),
                            plan.getName(),
                            plan.getId(),//计划ID
                            plan.getSystemPlanId(),
                            plan.getStartLocalDate(),
                            plan.getWeekPlan(),
                            plan.getProgress(), plan.getProgressMax(), "",
                            plan.getIfTime(), plan.isIfVip()));
            }
        }
    }

    //点击 领取福利 /点击 进入
    private void welfareCardItemOnClick(WelfareData welfareData, boolean isSevenDay, boolean isFourteenDay) {
        // Any other status makes the tap do nothing.
        if (WelfareData.Status.STATUS_READY.getCode() == welfareData.getStatus()) { //准备中
            welfareCardStatusReady(welfareData);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == welfareData.getStatus()) { //挑战中
            // Playing cards open the welfare flow screen keyed by the item's code.
            fragment.startActivity(WelfareFlowActivity.newIntent(fragment.getContext(), welfareData.getCode()));
        }
    }


    //准备中  点击事件 领取福利  或者 webview
    private void welfareCardStatusReady(WelfareData welfareData) {

        // Users who have not joined see the tips dialog, shown through the fragment's child
        // fragment manager with no tag.
        if (!welfareData.isJoinFlag()) {//领取福利 弹框
            WelfareTipsFragment tipdialog = new WelfareTipsFragment();
            tipdialog.show(fragment.getChildFragmentManager(), null);
        } else {//加入后，进入加载 webview
            // Joined users get the challenge template page, with the item's code put into the
            // query string before UrlUtil.getCanonicalUrl builds the full address.
            fragment.startActivity(BaseWebActivity.getWebIntent(fragment.getContext(),
                    UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s", welfareData.getCode()))));
        }
    }
}
