/*
 * Shows a list of WelfareData items as welfare cards in a RecyclerView and routes taps on them to
 * screens started from the host fragment. onCreateViewHolder inflates each card and registers the
 * adapter as click listener on the card and its bottom text view. onBindViewHolder stores the
 * position on both views, loads the background image and calls setWelfareItem, which switches the
 * card between its ready layout and its playing layout. onClick reads the stored position back and
 * dispatches by type, code and status to a tips dialog, a web page, a plan screen or a flow
 * screen. setPlan supplies the plan that only the bottom button of a playing item uses.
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

/**
 * Acts as the OnClickListener for the card and bottom views of every row, so one onClick serves
 * all rows and tells the two views apart by their id.
 */
public class WelfareListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * May be null, in which case getItemCount reports 0; the positions stored in view tags index
     * into this list.
     */
    private List<WelfareData> data;
    /**
     * Host used for resources, for starting activities and for the child fragment manager that
     * shows the tips dialog.
     */
    private LoadingFragment fragment;
    /**
     * Set only through setPlan and read only when the bottom button of a playing item with a plan
     * name is tapped; while it is null that tap does nothing.
     */
    private MainPagePlan plan;
    /**
     * Caches the image, title and description views; every other card view is looked up with
     * findViewById on each bind.
     */
    private static class Holder extends RecyclerView.ViewHolder{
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
    public WelfareListAdapter(LoadingFragment fragment, List<WelfareData> data){
        this.data = data;
        this.fragment = fragment;
    }


    /**
     * Holders are recycled, so each status branch sets the visibility of every section it toggles
     * rather than relying on layout defaults, and clears the title drawable where it is not
     * wanted.
     */
    private void setWelfareItem(Holder holder, WelfareData welfareData){
        View itemView = holder.itemView;
        holder.tvTitle.setText(welfareData.getChallengeName());
        holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.colorWhite));
        //准备阶段
        if(welfareData.getStatus() == WelfareData.Status.STATUS_READY.getCode()){
            // Ready cards drop the title's right-hand drawable and hide the playing sections,
            // showing only the ready header and the introduction.
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
            holder.itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_playing).setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(welfareData.getIntroduction());
            TextView tvWelfareNum = itemView.findViewById(R.id.tv_welfare_num);
            // setText replaces whatever a recycled view held, so the appends below start fresh on
            // every bind instead of piling up.
            tvWelfareNum.setText(welfareData.getPeriodName());
            // The range is added only when both dates are present, and both must be yyyy-MM-dd or
            // parse throws. Both print as MM.dd, so the text reads
            // "MM.dd-MM.dd".
            if( !TextUtils.isEmpty(welfareData.getOpenCampDate()) && !TextUtils.isEmpty(welfareData.getEndDate())){
                LocalDate start = LocalDate.parse(welfareData.getOpenCampDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                LocalDate end = LocalDate.parse(welfareData.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                tvWelfareNum.append(" " + start.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + end.format(DateTimeFormatter.ofPattern("MM.dd")));
            }
            // The participant count always goes on its own line whether or not the date range was
            // added; initCount 120 appends a newline and then 120名用户参与.
            tvWelfareNum.append("\n");
            tvWelfareNum.append(welfareData.getInitCount() + "名用户参与");
        }else if(welfareData.getStatus() == WelfareData.Status.STATUS_PLAYING.getCode()){
            itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.iv_playing).setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.GONE);
            // One buffer serves both texts in the camp branch: it holds the progress text, is
            // cleared, then holds the end date text.
            StringBuilder sb = new StringBuilder();
            //减重营
            if(welfareData.getType() == WelfareData.Type.TYPE_CAMP.getCode()){
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,null, ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.group_1921, null), null);
                // With clockNum 3 and sumDay 21 the buffer reads 打卡进度(3/21).
                sb.append("打卡进度(");
                sb.append(welfareData.getClockNum());
                sb.append("/");
                sb.append(welfareData.getSumDay());
                sb.append(")");
                ((TextView) itemView.findViewById(R.id.tv_welfare_clock_progress)).setText(sb);
                sb.delete(0, sb.length());
                // With no end date the buffer stays empty, and the end date view gets empty text.
                if(!TextUtils.isEmpty(welfareData.getEndDate())) {
                    LocalDate end = LocalDate.parse(welfareData.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    // The end date is re-printed as yyyy.MM.dd after the prefix 有效期至, so only the
                    // separators change from the yyyy-MM-dd input.
                    sb.append("有效期至").append(end.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tv_welfare_end_date)).setText(sb);
                // With a plan name, the bottom text is tips85 or tips84 depending on isIfDayClock;
                // without one, the plan name shows 无 and the bottom text is tips129.
                if(!TextUtils.isEmpty(welfareData.getPlanName())){
                    ((TextView) itemView.findViewById(R.id.tv_welfare_plan_name)).setText(welfareData.getPlanName());
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(welfareData.isIfDayClock()? R.string.tips85: R.string.tips84);
                }else{
                    ((TextView) itemView.findViewById(R.id.tv_welfare_plan_name)).setText("无");
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips129);
                }
            }
            else{
                // Playing items that are not camps hide the bottom bar and the end date view, and
                // put the validity text into the progress view instead.
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
                itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.GONE);
                if(!TextUtils.isEmpty(welfareData.getEndDate())) {
                    sb.append("有效期至");
                    LocalDate end = LocalDate.parse(welfareData.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    sb.append(end.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                ((TextView) itemView.findViewById(R.id.tv_welfare_clock_progress)).setText(sb);
                // Only the dietitian and VIP group types set the bottom text in this branch; for
                // other types it is left untouched.
                if(welfareData.getType() == WelfareData.Type.TYPE_DIETITIAN.getCode()){
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips201);
                }else if(welfareData.getType() == WelfareData.Type.TYPE_VIP_GROUP.getCode()){
                    ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips202);
                }
            }
            // Runs for both playing branches: the bottom view is selected and gray (777777) when
            // isIfDayClock is true, and unselected and white otherwise.
            itemView.findViewById(R.id.tv_welfare_bottom).setSelected(welfareData.isIfDayClock());
            ((TextView) itemView.findViewById(R.id.tv_welfare_bottom)).setTextColor(
                    fragment.getResources().getColor(welfareData.isIfDayClock()? R.color.color_777777: R.color.colorWhite));
        }
    }

    /**
     * Handles a tap on the bottom text of a type 0 card: ready items share the card's ready
     * handling, and playing items open plan choice when no plan name is set, or the detail screen
     * of the plan given through setPlan.
     */
    private void welfareBottomRightItemOnClick(WelfareData welfareData){
        //准备阶段
        if(WelfareData.Status.STATUS_READY.getCode() == welfareData.getStatus()){
            welfareCardStatusReady(welfareData);
        }else if(WelfareData.Status.STATUS_PLAYING.getCode() == welfareData.getStatus()){
            if(TextUtils.isEmpty(welfareData.getPlanName())){
                fragment.startActivity(new Intent(fragment.getContext(), PlanChoiceAllActivity.class));
            }else{
                if(plan != null){
                    // Every detail argument comes from the plan rather than from the item, with an
                    // empty string in the ninth position.
                    fragment.startActivity(PlanDetailActivity.newDetailIntent(fragment.getContext(),
                            plan.getName(), plan.getId(), plan.getSystemPlanId(),
                            plan.getStartLocalDate(), plan.getWeekPlan(), plan.getProgress(),
                            plan.getProgressMax(), "", plan.getIfTime(), plan.isIfVip()));
                }
            }
        }
    }

    /**
     * Only the status decides here: ready goes to welfareCardStatusReady, playing opens
     * WelfareFlowActivity for the item code, and any other status does nothing.
     */
    private void welfareCardItemOnClick(WelfareData welfareData, boolean isSevenNewUser, boolean isFourteenReducingFat){
        //准备阶段
        if(WelfareData.Status.STATUS_READY.getCode() == welfareData.getStatus()){
            welfareCardStatusReady(welfareData);
        }else if(WelfareData.Status.STATUS_PLAYING.getCode() == welfareData.getStatus()){
            fragment.startActivity(WelfareFlowActivity.newIntent(fragment.getContext(), welfareData.getCode()));
        }
    }

    /**
     * Items not yet joined show the tips dialog on the fragment's child manager; joined items open
     * the challenge template page for the item code.
     */
    private void welfareCardStatusReady(WelfareData welfareData){
        if(!welfareData.isJoinFlag()){
            WelfareTipsFragment tipsFragment = new WelfareTipsFragment();
            tipsFragment.show(fragment.getChildFragmentManager(), null);
        }else{
            // The item code fills the code query parameter of the relative template path, which
            // UrlUtil.getCanonicalUrl then turns into the address the web activity loads.
            fragment.startActivity(BaseWebActivity.getWebIntent(fragment.getContext(), UrlUtil.getCanonicalUrl(
                    String.format(Locale.CHINA, "/challenge/template.html?code=%s", welfareData.getCode()))));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return data == null? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only Holder instances.
        Holder welfareHolder = (Holder)holder;
        // The same bind position is stored on both clickable views so onClick can fetch this
        // item later.
        WelfareData wd = data.get(position);
        welfareHolder.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, position);
        welfareHolder.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, position);
        ImageUtil.getInstance().loadImage(wd.getBackgroundImg(), welfareHolder.image);
        setWelfareItem(welfareHolder, wd);
    }

    @Override
    public void onClick(View v) {
        // The tag is written on every bind, so it holds the position of the row as last bound.
        int pos = (int) v.getTag(R.id.common_data);
        WelfareData wd = data.get(pos);
        // For type 0, the card runs the handler for whichever of the three known group codes
        // matches, and any other code does nothing; the bottom text runs
        // welfareBottomRightItemOnClick.
        if(wd.getType() == 0){
            if(v.getId() == R.id.card_welfare){
                if(WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(wd.getCode())){
                    welfareCardItemOnClick(wd, true, false);
                }
                if(WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(wd.getCode())){
                    welfareCardItemOnClick(wd, false, true);
                }
                if(WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(wd.getCode())){
                    welfareCardItemOnClick(wd, false, false);
                }
            }else if(v.getId() == R.id.tv_welfare_bottom){
                welfareBottomRightItemOnClick(wd);
            }
        }else if(wd.getType() == 1 || wd.getType() == 2){
            // Types 1 and 2 open jumpUrl in the web activity from either view, and an empty
            // jumpUrl makes the tap do nothing; any other type is ignored.
            if(TextUtils.isEmpty(wd.getJumpUrl())){
                return;
            }
            fragment.startActivity(BaseWebActivity.getWebIntent(fragment.getContext(), UrlUtil.getCanonicalUrl(wd.getJumpUrl())));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        RecyclerView.ViewHolder vh = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welfare_card_layout_v3, parent, false));
        // Listeners are attached once per holder rather than on each bind; onClick finds the row
        // through the position tag.
        vh.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        vh.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return vh;
    }

    /**
     * Replaces the list reference, which may be null, and rebinds every row, which refreshes the
     * position tags.
     */
    public void setData(List<WelfareData> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, since the plan is read only when a click happens.
     */
    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }
}
