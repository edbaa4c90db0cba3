/*
 * Shows plan choices below an optional header, where position 3 is a guidance banner instead of a
 * plan card. getItemViewType and onCreateNormalViewHolder use TAG_TYPE_GUIDANCE to inflate the
 * banner layout, and onBindViewHolder casts the holder by the same position test. Tapping a plan
 * card passes its tagged PlanChoice to itemClickListener. Tapping the banner icon opens the diet
 * guidance web page.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;

public class PlanChoiceAdapter extends HeaderFooterAdapter<PlanChoice, BaseHolder> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                PlanChoice choice = (PlanChoice) v.getTag(R.id.common_data);
                if (choice != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(choice);
                }
                break;
            case R.id.iv_guidance:
                // Opens the diet guidance intro page in BaseWebActivity, with the path resolved to
                // a full address by UrlUtil.getCanonicalUrl.
                v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/diet-guidance/intro.html")));
                break;
        }
    }

    /**
     * Starts with an empty list and no header or footer; the other constructor takes a header
     * view.
     */
    public PlanChoiceAdapter() {
        super(null, new ArrayList<PlanChoice>(0), null);
    }

    public PlanChoiceAdapter(View headerView) {
        super(headerView, new ArrayList<PlanChoice>(0), null);
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType marks position 3 with this type, so that row gets the guidance layout,
        // and only its icon is made clickable.
        if (viewType == TAG_TYPE_GUIDANCE) {
            HolderGuidance guidance = new HolderGuidance(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.plan_choice_item_layout_guidance, parent, false));
            guidance.guidanceIcon.setOnClickListener(this);
            return guidance;
        }
        Holder normalHolder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_choice_item_layout, parent, false));
        normalHolder.itemView.setOnClickListener(this);
        return normalHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, PlanChoice choice, int position) {
        // This check must match getItemViewType. Position 3 holds a HolderGuidance, so only its
        // padding is set and its PlanChoice is not bound. Every other position is cast to Holder.
        if (position == 3) {
            HolderGuidance holderGuidance = (HolderGuidance) holder;
            holderGuidance.itemView.setPadding(30, 30, 30, 0);
            return;
        }
        Holder normalHolder = (Holder) holder;
        // Padding is in pixels, and the row at getItemCount() - 1 also gets padding at the bottom.
        if (position == getItemCount() - 1) {
            normalHolder.itemView.setPadding(30, 30, 30, 30);
        } else {
            normalHolder.itemView.setPadding(30, 30, 30, 0);
        }
        // A timed VIP plan shows the free VIP badge and a timed non-VIP plan shows the free plan
        // badge, and both show a "start-end" date range. An untimed plan keeps the badge's space
        // (INVISIBLE) but removes the date line (GONE).
        if (choice.getIfTime() == 1 && choice.isIfVip()) {
            normalHolder.vipIcon.setVisibility(View.VISIBLE);
            normalHolder.vipIcon.setBackgroundResource(R.drawable.ico_free_vip);
            normalHolder.timeView.setVisibility(View.VISIBLE);
            normalHolder.timeView.setText(choice.getStartDate() + "-" + choice.getEndDate());
        } else if (choice.getIfTime() == 1) {
            normalHolder.vipIcon.setVisibility(View.VISIBLE);
            normalHolder.vipIcon.setBackgroundResource(R.drawable.ico_plan_free);
            normalHolder.timeView.setVisibility(View.VISIBLE);
            normalHolder.timeView.setText(choice.getStartDate() + "-" + choice.getEndDate());
        } else {
            normalHolder.vipIcon.setVisibility(View.INVISIBLE);
            normalHolder.timeView.setVisibility(View.GONE);
        }
        normalHolder.itemView.setTag(R.id.common_data, choice);
        normalHolder.title.setText(TextUtils.isEmpty(choice.getTitle()) ? "" : choice.getTitle());
        normalHolder.subTitle.setText(TextUtils.isEmpty(choice.getSubTitle()) ? "" : choice.getSubTitle());
        ImageUtil.getInstance().loadImage(choice.getBackground(), normalHolder.image);
    }

    /**
     * Value 8, returned for position 3 and checked in onCreateNormalViewHolder; every other
     * position uses the base class's type.
     */
    private static final int TAG_TYPE_GUIDANCE = 1 << 3;

    @Override
    public int getItemViewType(int position) {
        if (position == 3) {
            return TAG_TYPE_GUIDANCE;
        }
        return super.getItemViewType(position);
    }

    static class Holder extends BaseHolder {
        TextView title;
        TextView subTitle;
        ImageView image;
        ImageView vipIcon;
        TextView timeView;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.common_title_id);
            subTitle = itemView.findViewById(R.id.sub_title);
            image = itemView.findViewById(R.id.common_image_view);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    static class HolderGuidance extends BaseHolder {

        ImageView guidanceIcon;

        public HolderGuidance(View itemView) {
            super(itemView);
            guidanceIcon = itemView.findViewById(R.id.iv_guidance);
        }
    }
}
