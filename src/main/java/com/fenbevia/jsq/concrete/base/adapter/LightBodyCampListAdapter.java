/*
 * Binds a list of WelfareData items into training-camp cards and sends taps on them to the
 * matching screen. Each bound card stores its item as a view tag on the card body and on the
 * bottom button. The adapter itself listens to both views, so onClick reads the item back from the
 * tapped view. Binding picks a not-started layout or an in-progress layout from status and type,
 * and sets the visibility of the shared views on every bind because cards are recycled. The plan
 * given to setPlan is read only when the bottom button of an in-progress type-0 item with a plan
 * name is tapped.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.content.Intent;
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
 * 轻盈体态训练营列表
 */

public class LightBodyCampListAdapter extends HeaderFooterAdapter<WelfareData, BaseHolder> implements
        View.OnClickListener {

    /**
     * Used for resources and for starting activities. In welfareCardStatusReady it is cast to
     * FragmentActivity to show a dialog, so it must be one when a ready item that is not joined is
     * tapped.
     */
    private final Context context;
    /**
     * Plan opened by the in-progress bottom button. It stays null until setPlan is called, and
     * while it is null that tap does nothing for items that have a plan name.
     */
    private MainPagePlan plan;

    public LightBodyCampListAdapter(Context context, List<WelfareData> data) {
        this(context, data, null);
    }

    /**
     * Passes the optional header to the base adapter, with null as the third argument; the
     * two-argument constructor passes no header.
     */
    public LightBodyCampListAdapter(Context context, List<WelfareData> data, View header) {
        super(header, data, null);
        this.context = context;
    }

    /**
     * Caches the background image, title and description views, which every bind updates; the
     * other card views are looked up by id on each bind.
     */
    private static class Holder extends BaseHolder {

        private final ImageView image;
        private final TextView tvTitle;
        private final TextView tvDesc;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_welfare);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_welfare_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_welfare_desc);
        }
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        // The listener is registered once for each created holder. Which item a tap belongs to is
        // decided at bind time through the view tags, so a recycled holder needs no new listener.
        BaseHolder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.welfare_card_layout_v2_match_width, viewGroup, false));
        holder.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return holder;
    }

    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, WelfareData data, int pos) {
        Holder h = ((Holder) holder);
        // Both clickable views get the current item under R.id.common_data, and onClick casts it
        // back to WelfareData; without this, a recycled card would report its earlier item.
        h.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, data);
        h.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, data);

        ImageUtil.getInstance().loadImage(data.getBackgroundImg(), h.image);
        setWelfareItem(h, data);
    }

    private void setWelfareItem(Holder h, WelfareData data) {
        View v = h.itemView;
        // 名字
        h.tvTitle.setText(data.getChallengeName());
        // 活动状态
        if (data.getStatus() == WelfareData.Status.STATUS_READY.getCode() || data.getType() == -1) {
            // 准备 与 微信小程序不展示
            h.itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            v.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            v.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            v.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            v.findViewById(R.id.tv_playing).setVisibility(View.GONE);
            h.tvDesc.setVisibility(View.VISIBLE);
            // Removes any right-hand drawable that an earlier in-progress camp binding put on the
            // title.
            h.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (data.getType() != -1) {
                h.tvDesc.setText(data.getIntroduction());
            } else {
                // For type -1 the description is the first two text entries on two lines. With
                // fewer than two entries setText is skipped, so the view keeps its earlier text.
                if (data.getText().size() > 1) {
                    h.tvDesc.setText(data.getText().get(0));
                    h.tvDesc.append("\n" + data.getText().get(1));
                }
            }
            ((TextView) v.findViewById(R.id.tv_welfare_num)).setText(data.getInitCount() + "名用户参与");

            // Loads up to five avatars, putting image i into head view i; entries past the fifth
            // reach the empty default case. With three images, heads one to three are loaded and
            // clearUnusedHeads then empties heads four and five.
            for (int i = 0; i < data.getJoinUserImg().size(); i++) {
                switch (i) {
                    case 0:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(0), (ImageView) v.findViewById(R.id.iv_welfare_top_head));
                        break;
                    case 1:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(1), (ImageView) v.findViewById(R.id.iv_welfare_top_head2));
                        break;
                    case 2:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(2), (ImageView) v.findViewById(R.id.iv_welfare_top_head3));
                        break;
                    case 3:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(3), (ImageView) v.findViewById(R.id.iv_welfare_top_head4));
                        break;
                    case 4:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(4), (ImageView) v.findViewById(R.id.iv_welfare_top_head5));
                        break;
                    default:
                }
            }
            clearUnusedHeads(v, data.getJoinUserImg().size());

        } else if (data.getStatus() == WelfareData.Status.STATUS_PLAYING.getCode()) {
            //进行中
            v.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            v.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);
            v.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            v.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tv_playing).setVisibility(View.VISIBLE);
            h.tvDesc.setVisibility(View.GONE);
            // One builder holds the progress text and then the validity text. It is emptied in
            // between so the second text does not start with the first.
            StringBuilder sb = new StringBuilder();
            if (data.getType() == WelfareData.Type.TYPE_CAMP.getCode()) {
                // Camp items show a drawable at the right end of the title and a check-in count;
                // for example, clockNum 3 and sumDay 21 give 打卡进度(3/21).
                h.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(context.getResources(), R.drawable.group_1921, null), null);
                sb.append("打卡进度(").append(data.getClockNum()).append("/").append(data.getSumDay()).append(")");
                ((TextView) v.findViewById(R.id.tv_welfare_clock_progress)).setText(sb);
                sb.delete(0, sb.length());
                // The end date must be in yyyy-MM-dd form, because LocalDate.parse throws
                // DateTimeParseException otherwise; it is shown again with dots as separators.
                // When it is empty, the end-date view is still made visible, with empty text.
                if (!TextUtils.isEmpty(data.getEndDate())) {
                    sb.append("有效期至")
                            .append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                v.findViewById(R.id.tv_welfare_end_date).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.tv_welfare_end_date)).setText(sb);

                // Without a plan name the card shows 无 and the tips129 button text. In
                // welfareBottomRightItemOnClick, a playing item without a plan name opens the plan
                // choice screen.
                if (!TextUtils.isEmpty(data.getPlanName())) {
                    ((TextView) v.findViewById(R.id.tv_welfare_plan_name)).setText(data.getPlanName());
                    ((TextView) v.findViewById(R.id.tv_welfare_bottom)).setText(data.isIfDayClock() ? R.string.tips85 : R.string.tips84);
                } else {
                    ((TextView) v.findViewById(R.id.tv_welfare_plan_name)).setText("无");
                    ((TextView) v.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips129);
                }

            } else {
                // Non-camp items hide the camp-only bottom row and the end-date view, and put the
                // validity text in the progress view instead. Types other than dietitian and VIP
                // group leave the bottom text unchanged.
                h.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                v.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
                v.findViewById(R.id.tv_welfare_end_date).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getEndDate())) {
                    sb.append("有效期至")
                            .append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                }
                ((TextView) v.findViewById(R.id.tv_welfare_clock_progress)).setText(sb);
                if (data.getType() == WelfareData.Type.TYPE_DIETITIAN.getCode()) {
                    ((TextView) v.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips201);
                } else if (data.getType() == WelfareData.Type.TYPE_VIP_GROUP.getCode()) {
                    ((TextView) v.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips202);
                }
            }

            // For every in-progress item, the bottom button's selected state and text colour
            // follow isIfDayClock: color_777777 when true, white when false.
            v.findViewById(R.id.tv_welfare_bottom).setSelected(data.isIfDayClock());
            ((TextView) v.findViewById(R.id.tv_welfare_bottom)).setTextColor(context.getResources().getColor
                    (data.isIfDayClock() ?
                            R.color.color_777777 : R.color.colorWhite));
        }

    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder gives the item; only the card body and the bottom button
        // carry this listener.
        WelfareData item = (WelfareData) v.getTag(R.id.common_data);
        // Type 0 is routed by view and code. Types 1 and 2 open jumpUrl in the web page screen
        // when it is not empty. Type -1 opens a fixed mini program page, and any other type does
        // nothing.
        switch (item.getType()) {
            case 0:
                // A card tap calls welfareCardItemOnClick only for the three listed codes; any
                // other code does nothing.
                if (v.getId() == R.id.card_welfare) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(item.getCode())) {
                        welfareCardItemOnClick(item, true, false);
                    }
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(item.getCode())) {
                        welfareCardItemOnClick(item, false, true);
                    }
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(item.getCode())) {
                        welfareCardItemOnClick(item, false, false);
                    }
                } else if (v.getId() == R.id.tv_welfare_bottom) {
                    welfareBottomRightItemOnClick(item);
                }
                break;
            case 1:
            case 2:
                if (!TextUtils.isEmpty(item.getJumpUrl())) {
                    context.startActivity(BaseWebActivity.getWebIntent(context, UrlUtil.getCanonicalUrl(item.getJumpUrl())));
                }
                break;
            case -1:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(), "/package-welfare/pages/challenge-organize-detail/index");
                break;
        }

    }

    /**
     * Ready items go through welfareCardStatusReady. A playing item with no plan name opens plan
     * choice; otherwise it opens plan detail built from the field set by setPlan, with an empty
     * string and false as fixed arguments.
     */
    private void welfareBottomRightItemOnClick(WelfareData item) {
        if (WelfareData.Status.STATUS_READY.getCode() == item.getStatus()) {
            welfareCardStatusReady(item);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == item.getStatus()) {
            if (TextUtils.isEmpty(item.getPlanName())) {
                context.startActivity(new Intent(context, PlanChoiceAllActivity.class));
            } else if (plan != null) {
                context.startActivity(PlanDetailActivity.newDetailIntent(context, plan.getName(), plan.getId(),
                        plan.getSystemPlanId(), plan.getStartLocalDate(), plan.getWeekPlan(), plan.getProgress(),
                        plan.getProgressMax(), "", plan.getIfTime(), false));
            }
        }
    }

    /**
     * Clears the avatar slots past the joined users' images, so a recycled card shows no earlier
     * avatars there. The welfare card adapters of the plan and store tabs share it.
     */
    static void clearUnusedHeads(View card, int joined) {
        // The slot order must match the bind switch, so index i clears the head that avatar i
        // would fill. When joined is 5 or more, the loop runs zero times.
        int[] headIds = {R.id.iv_welfare_top_head, R.id.iv_welfare_top_head2, R.id.iv_welfare_top_head3, R.id.iv_welfare_top_head4, R.id.iv_welfare_top_head5};
        for (int i = joined; i < headIds.length; i++) {
            ((ImageView) card.findViewById(headIds[i])).setImageDrawable(null);
        }
    }

    /**
     * Ready items take the same path as a tap on a ready item's bottom button. Playing items open
     * the flow screen for the item's code, and other statuses do nothing.
     */
    private void welfareCardItemOnClick(WelfareData item, boolean isNoviceWelfareCard, boolean isFourteenReducingFat) {
        if (WelfareData.Status.STATUS_READY.getCode() == item.getStatus()) {
            welfareCardStatusReady(item);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == item.getStatus()) {
            context.startActivity(WelfareFlowActivity.newIntent(context, item.getCode()));
        }
    }

    private void welfareCardStatusReady(WelfareData item) {
        // Items that are not joined get the tips dialog, which needs context to be a
        // FragmentActivity because of the cast. Joined items open the challenge template page with
        // the code as the query value; for example, code abc gives
        // /challenge/template.html?code=abc before it goes through UrlUtil.getCanonicalUrl.
        if (!item.isJoinFlag()) {
            new WelfareTipsFragment().show(((FragmentActivity) context).getSupportFragmentManager(), null);
        } else {
            context.startActivity(BaseWebActivity.getWebIntent(context, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s", item.getCode()))));
        }
    }
}
