/*
 * Renders welfare challenge cards in a header-capable list and routes taps on them to the matching
 * screen. Each bind sets the title, then lays the card out in one of two ways: a ready layout with
 * period, dates and participant count, or a playing layout with progress, expiry and a bottom
 * button. The card and its bottom button share one click listener, which reads the bound item back
 * from the view tag and chooses a web page, a tips dialog, a flow screen, a plan screen or a mini
 * program by type, status and code. The plan given to setPlan is read only by the bottom-button
 * path, and the tips dialog path needs the context to be a FragmentActivity.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceAllActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * A single adapter instance is the click listener for every card, so no per-item listener objects
 * are created.
 */
public class LightBodyCampListAdapterV2 extends HeaderFooterAdapter<WelfareData, BaseHolder> implements View.OnClickListener {
    private final Context context;
    /**
     * Stays null until setPlan is called; while null, tapping the bottom button of a playing item
     * that has a plan name does nothing.
     */
    private MainPagePlan plan;

    public LightBodyCampListAdapterV2(Context context, List<WelfareData> data) {

        this(context, data, null);
    }

    public LightBodyCampListAdapterV2(Context context, List<WelfareData> data, View header) {
        super(header, data, null);
        this.context = context;
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // Listeners are attached once per holder here, not per bind; the clicked item is found
        // later through the view tag.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.welfare_card_layout_v3_playing_match, viewGroup, false);
        Holder holder = new Holder(view);
        holder.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, WelfareData item, int i) {
        Holder holder = (Holder) baseHolder;
        // Both clickable views are re-tagged on every bind because holders are recycled, and
        // onClick casts this tag back to WelfareData.
        holder.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, item);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, item);
        ImageUtil.getInstance().loadImage(item.getBackgroundImg(), holder.image);
        setWelfareItem(holder, item);
    }

    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }

    private void setWelfareItem(Holder holder, WelfareData data) {
        View itemView = holder.itemView;
        holder.tvTitle.setText(data.getChallengeName());
        // The title colour is reset on every bind so it never keeps a colour left by a reused
        // holder.
        holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.colorWhite));
        // A ready item stops here; anything else is handed to the playing layout, and an item with
        // neither status keeps the views as an earlier bind left them, apart from the title.
        if (this.isJumpDataStatusReady(holder, data, itemView)) {
            return;
        }
        this.isJumpDataStatusPlaying(holder, data, itemView);

    }

    /**
     * Returns true only when the item is in the ready status and its layout has been applied;
     * false means nothing was touched.
     */
    private boolean isJumpDataStatusReady(Holder holder, WelfareData data, View itemView) {
        if (data.getStatus() != WelfareData.Status.STATUS_READY.getCode()) {
            return false;
        }
        itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
        itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
        itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);

        itemView.findViewById(R.id.iv_playing).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_clock_progress_title).setVisibility(View.GONE);
        // Clears the trailing icon that the playing camp layout may have set on this reused title
        // view.
        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.tvDesc.setVisibility(View.VISIBLE);
        holder.tvDesc.setText(data.getIntroduction());
        TextView view1 = itemView.findViewById(R.id.tv_welfare_num);
        view1.setText(data.getPeriodName());
        // Dates are added only when both are present; each must match yyyy-MM-dd or the parse
        // throws, and they are shown as two-digit month and day joined by a dot, start and end
        // joined by a dash.
        if (!TextUtils.isEmpty(data.getOpenCampDate()) && !TextUtils.isEmpty(data.getEndDate())) {
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate startDate = LocalDate.parse(data.getOpenCampDate(), dateTimeFormatter);
            LocalDate endDate = LocalDate.parse(data.getEndDate(), dateTimeFormatter);
            DateTimeFormatter dateTimeFormatter2 = DateTimeFormatter.ofPattern("MM.dd");

            view1.append(" " + startDate.format(dateTimeFormatter2) + "-" + endDate.format(dateTimeFormatter2));
        }
        // The participant count always goes on its own second line, even when no date range was
        // added.
        view1.append("\n");
        view1.append(data.getInitCount() + "名用户参与");
        return true;
    }

    /**
     * Returns true only for the playing status; it shows the playing views and hides the ready
     * header and description before filling type-specific text.
     */
    private boolean isJumpDataStatusPlaying(Holder holder, WelfareData data, View itemView) {
        if (data.getStatus() != WelfareData.Status.STATUS_PLAYING.getCode()) {
            return false;
        }
        itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
        itemView.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.tv_playing).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.iv_playing).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.tv_clock_progress_title).setVisibility(View.VISIBLE);
        holder.tvDesc.setVisibility(View.GONE);
        StringBuilder stringBuilder = new StringBuilder();
        // For the camp type the progress reads clockNum over sumDay, so 3 check-ins of a 21-day
        // camp show 打卡进度(3/21).
        if (data.getType() == WelfareData.Type.TYPE_CAMP.getCode()) {//打卡类型
            TextView tvTitle = holder.tvTitle;
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.group_1921, null);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            stringBuilder.append("打卡进度(")
                    .append(data.getClockNum())
                    .append("/")
                    .append(data.getSumDay())
                    .append(")");
            ((TextView) (itemView.findViewById(R.id.tv_welfare_clock_progress))).setText(stringBuilder);
            // The builder is emptied so the same instance can hold the expiry text next.
            stringBuilder.delete(0, stringBuilder.length());
            // With no end date the builder stays empty, yet the end-date view below is still made
            // visible with empty text.
            if (TextUtils.isEmpty(data.getEndDate())) {
            } else {
                stringBuilder.append("有效期至")
                        .append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));

            }
            itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.VISIBLE);
            ((TextView) (itemView.findViewById(R.id.tv_welfare_end_date))).setText(stringBuilder);
            // With a plan name the bottom button reflects today's check-in; without one it shows 无
            // and a different prompt, and a tap then leads to plan choice rather than plan detail.
            if (!TextUtils.isEmpty(data.getPlanName())) {
                ((TextView) (itemView.findViewById(R.id.tv_welfare_plan_name))).setText(data.getPlanName());
                ((TextView) (itemView.findViewById(R.id.tv_welfare_bottom))).setText(data.isIfDayClock() ? R.string.tips85 : R.string.tips84);
            } else {
                ((TextView) (itemView.findViewById(R.id.tv_welfare_plan_name))).setText("无");
                ((TextView) (itemView.findViewById(R.id.tv_welfare_bottom))).setText(R.string.tips129);
            }
        } else {
            // Non-camp types have no trailing icon and hide the bottom bar and end-date view, so
            // the expiry text is written into the progress view instead.
            TextView tvTitle = holder.tvTitle;
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_welfare_end_date).setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.getEndDate())) {
            } else {
                stringBuilder.append("有效期至")
                        .append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));

            }
            ((TextView) (itemView.findViewById(R.id.tv_welfare_clock_progress))).setText(stringBuilder);

            // Only the dietitian and VIP group types set the bottom button text; any other type
            // keeps whatever text the reused view already had.
            if (data.getType() == WelfareData.Type.TYPE_DIETITIAN.getCode()) {
                ((TextView) (itemView.findViewById(R.id.tv_welfare_bottom))).setText(R.string.tips201);
            } else if (data.getType() == WelfareData.Type.TYPE_VIP_GROUP.getCode()) {
                ((TextView) (itemView.findViewById(R.id.tv_welfare_bottom))).setText(R.string.tips202);
            }
        }
        // Applies to every playing item: once checked in today the button is selected and greyed,
        // otherwise white.
        itemView.findViewById(R.id.tv_welfare_bottom).setSelected(data.isIfDayClock());//是否已经打卡
        ((TextView) (itemView.findViewById(R.id.tv_welfare_bottom))).setTextColor(context.getResources().getColor(data.isIfDayClock() ? R.color.color_777777 : R.color.colorWhite));
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag set during bind is the only link from the tapped view to its item, so both
        // clickable views must carry it.
        WelfareData data = (WelfareData) v.getTag(R.id.common_data);
        switch (data.getType()) {
            // For type 0 the card tap matches the item code against three enum names and acts on
            // each match; a code matching none of them does nothing, while the bottom button is
            // handled whatever the code.
            case 0:
                if (v.getId() == R.id.card_welfare) {
                    WelfareData.WelfareDataCode welfareDataCode1 = WelfareData.WelfareDataCode.sevenDayNewUserGroup;
                    if (welfareDataCode1.name().equals(data.getCode())) {
                        welfareCardItemOnClick(data, true, false);
                    }
                    welfareDataCode1 = WelfareData.WelfareDataCode.fourteenReducingFatGroup;
                    if (welfareDataCode1.name().equals(data.getCode())) {
                        welfareCardItemOnClick(data, false, true);
                    }
                    welfareDataCode1 = WelfareData.WelfareDataCode.twentyEightReducingFatGroup;
                    if (welfareDataCode1.name().equals(data.getCode())) {
                        welfareCardItemOnClick(data, false, false);
                    }
                } else if (v.getId() == R.id.tv_welfare_bottom) {
                    welfareBottomRightItemOnClick(data);
                }
                break;
            case 1:
                // Types 1 and 2 open the jump URL, made canonical by UrlUtil, in the web activity;
                // an empty URL makes the tap do nothing.
                if (TextUtils.isEmpty(data.getJumpUrl())) {
                    return;
                }
                this.context.startActivity(BaseWebActivity.getWebIntent(this.context, UrlUtil.getCanonicalUrl(data.getJumpUrl())));
                break;
            case 2:
                if (TextUtils.isEmpty(data.getJumpUrl())) {
                    return;
                }
                this.context.startActivity(BaseWebActivity.getWebIntent(this.context, UrlUtil.getCanonicalUrl(data.getJumpUrl())));
                break;
            case -1:
                // Type -1 opens a fixed mini program page instead of an in-app screen; any other
                // type falls through to the empty default.
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(), "/package-welfare/pages/challenge-organize-detail/index");
                break;
            default:
        }
    }

    /**
     * Chooses by status alone: ready goes to the join check, playing opens the flow screen for the
     * item code, and any other status does nothing.
     */
    private void welfareCardItemOnClick(WelfareData data, boolean isSevenDayNewUserGroup, boolean isFourteenFatGroup) {
        if (WelfareData.Status.STATUS_READY.getCode() == data.getStatus()) {
            welfareCardStatusReady(data);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == data.getStatus()) {
            this.context.startActivity(WelfareFlowActivity.newIntent(this.context, data.getCode()));
        }
    }

    private void welfareCardStatusReady(WelfareData data) {
        // The cast means this path throws unless the adapter was built with a FragmentActivity
        // context.
        if (!data.isJoinFlag()) {//isJoinFlag==false，表示未加入，需要弹框
            new WelfareTipsFragment().show(((FragmentActivity) this.context).getSupportFragmentManager(), null);
        } else {
            // A joined user gets the challenge template page with the item code as the query
            // value, so code X becomes /challenge/template.html?code=X before UrlUtil makes it
            // canonical.
            this.context.startActivity(BaseWebActivity.getWebIntent(this.context, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s", data.getCode()))));
        }
    }

    /**
     * Ready items behave as a card tap; playing items without a plan name go to plan choice, and
     * those with one open the detail of the plan passed to setPlan, not of this item.
     */
    private void welfareBottomRightItemOnClick(WelfareData data) {
        if (WelfareData.Status.STATUS_READY.getCode() == data.getStatus()) {
            welfareCardStatusReady(data);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == data.getStatus()) {
            if (TextUtils.isEmpty(data.getPlanName())) {
                Intent intent = new Intent(this.context, PlanChoiceAllActivity.class);
                this.context.startActivity(intent);
            } else {
                if (this.plan != null) {
                    this.context.startActivity(PlanDetailActivity.newDetailIntent(context,
                            this.plan.getName(),
                            this.plan.getId(),
                            this.plan.getSystemPlanId(),
                            this.plan.getStartLocalDate(),
                            this.plan.getWeekPlan(),
                            this.plan.getProgress(),
                            this.plan.getProgressMax(),
                            "",
                            this.plan.getIfTime(),
                            false));
                }
            }

        }
    }

    /**
     * Only these three views are cached; every other view in the card is found again on each bind
     * and click.
     */
    private static class Holder extends BaseHolder {
        private final ImageView image;
        private final TextView tvTitle;
        private final TextView tvDesc;

        Holder(@NonNull View v) {
            super(v);
            image = v.findViewById(R.id.iv_welfare);
            tvTitle = v.findViewById(R.id.tv_welfare_title);
            tvDesc = v.findViewById(R.id.tv_welfare_desc);
        }
    }
}
