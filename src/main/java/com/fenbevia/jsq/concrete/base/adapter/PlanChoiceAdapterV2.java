/*
 * Shows a list of plan choice cards using a single row layout, with no header or footer. Each card
 * shows a title, a subtitle, a background image, an optional date range and a free label.
 * onBindViewHolder tags each row root with its PlanChoice, and onClick passes that choice to
 * itemClickListener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.text.TextUtils;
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

import java.util.ArrayList;

public class PlanChoiceAdapterV2 extends HeaderFooterAdapter<PlanChoice, BaseHolder> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                PlanChoice choice = (PlanChoice) v.getTag(R.id.common_data);
                if (choice != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(choice);
                }
                break;
        }
    }

    /**
     * The given list goes straight to the base class, with null for the header and the footer.
     */
    public PlanChoiceAdapterV2(ArrayList<PlanChoice> datas) {
        super(null, datas, null);
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and each row root sends its clicks to this adapter.
        Holder normalHolder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_choice_item_layout_v2, parent, false));
        normalHolder.itemView.setOnClickListener(this);
        return normalHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, PlanChoice choice, int position) {
        Holder normalHolder = (Holder) holder;
        // Padding is in pixels, and only the row at getItemCount() - 1 gets padding at the bottom.
        if (position == getItemCount() - 1) {
            normalHolder.itemView.setPadding(30, 30, 30, 30);
        } else {
            normalHolder.itemView.setPadding(30, 30, 30, 0);
        }
        // Only timed plans (ifTime == 1) show the "start-end" range; for other plans the line is
        // set to GONE.
        if (choice.getIfTime() == 1) {
            normalHolder.timeView.setVisibility(View.VISIBLE);
            normalHolder.timeView.setText(choice.getStartDate() + "-" + choice.getEndDate());
        } else {
            normalHolder.timeView.setVisibility(View.GONE);
        }
        //免费为false
        normalHolder.freeView.setVisibility(choice.isIfVip()?View.GONE:View.VISIBLE);
        // onClick reads this tag to find the plan that was tapped.
        normalHolder.itemView.setTag(R.id.common_data, choice);
        normalHolder.title.setText(TextUtils.isEmpty(choice.getTitle()) ? "" : choice.getTitle());
        normalHolder.subTitle.setText(TextUtils.isEmpty(choice.getSubTitle()) ? "" : choice.getSubTitle());
        ImageUtil.getInstance().loadImage(choice.getBackground(), normalHolder.image);
    }

    static class Holder extends BaseHolder {
        TextView title;
        TextView estimateView;
        TextView subTitle;
        ImageView image;
        TextView timeView;
        TextView freeView;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.common_title_id);
            subTitle = itemView.findViewById(R.id.sub_title);
            image = itemView.findViewById(R.id.common_image_view);
            estimateView = itemView.findViewById(R.id.tv_estimate);
            timeView = itemView.findViewById(R.id.tv_time);
            freeView = itemView.findViewById(R.id.tv_free);
        }
    }
}
