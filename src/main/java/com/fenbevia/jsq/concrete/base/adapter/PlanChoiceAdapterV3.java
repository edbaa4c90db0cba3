/*
 * Shows a list of PlanChoice items as cards, each with a title, subtitle, background image, a day
 * count and a VIP badge whose states come from the item's limitsOfAuthority, ifVip, id and ifTime
 * values. onCreateNormalViewHolder inflates each card and makes the adapter its click listener.
 * onBindViewHolder fills the card and tags its root with the item, and onClick reads that tag back
 * to pass the item to the inherited itemClickListener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.widget.StatesCheckedImageView;

import java.util.ArrayList;

public class PlanChoiceAdapterV3 extends HeaderFooterAdapter<PlanChoice, BaseHolder> implements View.OnClickListener{
    private double bmi;
    private PlanChoiceClassifyData data;

    public PlanChoiceAdapterV3(double bmi, ArrayList<PlanChoice> dataList, PlanChoiceClassifyData data) {
        super(null, dataList, null);
        this.bmi = bmi;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a view whose id is container_id is handled, and its item is read under
            // common_data, the key onBindViewHolder writes to; with no listener set or no tag, the
            // tap does nothing.
            case R.id.container_id:
                PlanChoice planChoice = (PlanChoice)v.getTag(R.id.common_data);
                if (planChoice != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(planChoice);
                }
                break;
        }
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder =  new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_choice_item_layout_v3, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holderParam, PlanChoice data, int position) {
        Holder holder = (Holder)holderParam;
        // Shows progressMax with 天 appended, so a progressMax of 21 shows 21天.
        holder.dayView.setText(new StringBuilder().append(data.getProgressMax())
                .append("天").toString());
        holder.vipIcon.setSelected(false);
        // The badge is enabled only for limitsOfAuthority 3. It is selected for 2 or for a non-VIP
        // item, and checked for 3 or for a non-VIP item whose value is not 2. For example, 3 with
        // ifVip true gives enabled, not selected, checked.
        holder.vipIcon.setEnabled(data.getLimitsOfAuthority() == 3);
        holder.vipIcon.setVisibility(data.getLimitsOfAuthority() == 0 ? View.GONE :  View.VISIBLE); // 不显示图标
        holder.vipIcon.setSelected((data.getLimitsOfAuthority() == 2  || !data.isIfVip()));
        holder.vipIcon.setChecked((data.getLimitsOfAuthority() != 2  && !data.isIfVip()) || data.getLimitsOfAuthority() == 3);

        // These checks run after the value-0 rule and can only turn the badge back on, so it stays
        // GONE only when limitsOfAuthority is 0, id is non-zero, ifTime is not 1 and ifVip is
        // true.
        if (data.getId() == 0 || data.getIfTime() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else if (!data.isIfVip()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        }


        // The card is tagged on every bind so a recycled view reports the item it shows now, not
        // the one it showed before.
        holder.itemView.setTag(R.id.common_data, data);
        holder.titleView.setText(data.getTitle());
        holder.subTitleView.setText(data.getSubTitle());

        ImageUtil.getInstance().loadImage(data.getBackground(), holder.imageView);
    }

    /**
     * Leaves bmi at 0 and data null.
     */
    public PlanChoiceAdapterV3(ArrayList<PlanChoice> dataList) {
        super(null, dataList, null);
    }

    /**
     * Looks up the card's child views once per inflation so that binding does not repeat
     * findViewById.
     */
    static class Holder extends BaseHolder {
        TextView titleView;
        TextView subTitleView;
        ImageView imageView;
        StatesCheckedImageView vipIcon;
        TextView dayView;
        TextView typeView;
        TextView weightView;

        public Holder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.common_title_id);
            subTitleView = itemView.findViewById(R.id.sub_title);
            imageView = itemView.findViewById(R.id.common_image_view);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            dayView = itemView.findViewById(R.id.tv_day);
            typeView = itemView.findViewById(R.id.tv_type);
            weightView = itemView.findViewById(R.id.tv_weight);
        }
    }
}
