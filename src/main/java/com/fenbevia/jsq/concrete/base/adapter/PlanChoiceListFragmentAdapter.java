/*
 * Binds PlanChoice items into full-width cards for a list, passing optional header and footer
 * views through to HeaderFooterAdapter. Each card's root gets the adapter as its click listener.
 * Binding fills the text, background image and VIP badge and tags the root with its item, and
 * onClick hands that item to the inherited itemClickListener. Each constructor sets only one of
 * the plan system id and the bmi value.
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
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.widget.StatesCheckedImageView;

import java.util.ArrayList;

public class PlanChoiceListFragmentAdapter extends HeaderFooterAdapter<PlanChoice, BaseHolder> implements View.OnClickListener{
    private double bmi;
    /**
     * Set by the two constructors that take planSystemId; the bmi constructor leaves it null.
     */
    private String usingPlanSystemId;
    public PlanChoiceListFragmentAdapter(ArrayList<PlanChoice> dataList, String planSystemId) {
        super(null, dataList, null);
        usingPlanSystemId = planSystemId;
    }

    public PlanChoiceListFragmentAdapter(View headerView, View footerView, ArrayList<PlanChoice> dataList, String planSystemId) {
        // The header and footer views go to the base adapter, which places them around the plan
        // cards.
        super(headerView, dataList, footerView);
        usingPlanSystemId = planSystemId;
    }

    /**
     * Uses no header or footer and leaves usingPlanSystemId null.
     */
    public PlanChoiceListFragmentAdapter(double bmi, ArrayList<PlanChoice> dataList) {
        super(null, dataList, null);
        this.bmi = bmi;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap is acted on only when the tapped view's id is container_id and it carries an
            // item under common_data. The item must also be non-null and a listener set.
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
                .inflate(R.layout.plan_choice_item_layout_v3_match_width, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holderParam, PlanChoice data, int position) {
        Holder holder = (Holder)holderParam;
        // The day label is progressMax followed by 天, so 30 becomes 30天.
        holder.dayView.setText(new StringBuilder().append(data.getProgressMax())
                .append("天").toString());

        holder.vipIcon.setSelected(false);
        // Enabled only for limitsOfAuthority 3. Selected for 2 or for a non-VIP item. Checked for
        // 3, or for a non-VIP item whose value is not 2. For example, 2 with ifVip false gives not
        // enabled, selected, not checked.
        holder.vipIcon.setEnabled(data.getLimitsOfAuthority() == 3);
        holder.vipIcon.setVisibility(data.getLimitsOfAuthority() == 0 ? View.GONE :  View.VISIBLE);
        holder.vipIcon.setSelected((data.getLimitsOfAuthority() == 2  || !data.isIfVip()));
        holder.vipIcon.setChecked((data.getLimitsOfAuthority() != 2  && !data.isIfVip()) || data.getLimitsOfAuthority() == 3);

        // This runs after the value-0 rule and only ever makes the badge visible. It stays GONE
        // only when limitsOfAuthority is 0, id is non-zero, ifTime is not 1 and ifVip is true.
        if (data.getId() == 0 || data.getIfTime() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else if (!data.isIfVip()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        }

        // Re-tagging on every bind keeps a recycled card tied to the plan it now shows.
        holder.itemView.setTag(R.id.common_data, data);
        holder.titleView.setText(data.getTitle());
        holder.subTitleView.setText(data.getSubTitle());

        ImageUtil.getInstance().loadImage(data.getBackground(), holder.imageView);
    }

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
