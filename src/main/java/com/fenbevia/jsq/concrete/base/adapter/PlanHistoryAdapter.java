/*
 * Pages PlanHistory records into rows showing an image, a name and a date range, with loading
 * handled by PageAdapter and the given PlanHistoryReq. Each row root is tagged with its record
 * when bound and has this adapter as its click listener. A tap on a container_id view passes that
 * record to the inherited itemClickListener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.PlanHistory;
import com.fenbevia.jsq.concrete.base.request.PlanHistoryReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.Locale;

public class PlanHistoryAdapter extends PageAdapter<PlanHistory, PlanHistoryReq, PlanHistoryAdapter.Holder> implements View.OnClickListener{
    public PlanHistoryAdapter(@NonNull Context context, PlanHistoryReq req) {
        super(context, req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                // The record comes from the tag that onBindViewHolder sets. With no tag or no
                // listener, the tap is ignored.
                PlanHistory data = (PlanHistory)v.getTag(R.id.common_data);
                if (data != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(data);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, PlanHistory data, int position) {
        // Tagging on every bind keeps a recycled row pointing at the record it currently shows.
        holder.itemView.setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getImg(), holder.imageView);
        // A null or empty name shows as empty text.
        holder.titleView.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
        // Prints start and end as two-digit month-day pairs, so a start of March 5 and an end of
        // April 12 gives 03-05至04-12. Years are not shown, and both dates must be non-null.
        holder.timeView.setText(String.format(Locale.CHINA, "%02d-%02d至%02d-%02d",
                data.getStartLocalDate().getMonthValue(), data.getStartLocalDate().getDayOfMonth(), data.getEndLocalDate().getMonthValue(), data.getEndLocalDate().getDayOfMonth()));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder =  new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_history_item_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        ImageView imageView;
        TextView titleView;
        TextView timeView;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.common_image_view);
            titleView = itemView.findViewById(R.id.common_title_id);
            timeView = itemView.findViewById(R.id.common_time);
        }
    }
}
