/*
 * Lists body-measurement records of type IBodyData supplied page by page by a
 * BaseBodyDataPageLoader through PageAdapter. Each row shows the record's date and its value
 * scaled to one decimal place. A tap passes the row's record to the inherited itemClickListener.
 * The class annotation names R.string.tips297 as its empty hint.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;

import java.math.BigDecimal;
import java.util.Locale;

@EmptyHintAnnotation(getHintStringRes = R.string.tips297)
public class BaseBodyDataListAdapter extends PageAdapter<IBodyData, BaseBodyDataPageLoader, BaseBodyDataListAdapter.Holder> implements View.OnClickListener {
    public BaseBodyDataListAdapter(@NonNull Context context, BaseBodyDataPageLoader baseBodyDataPageLoader) {
        // Passes a null empty view through to the full constructor.
        this(context, null, baseBodyDataPageLoader);
    }

    public BaseBodyDataListAdapter(@NonNull Context context, View emptyView, BaseBodyDataPageLoader baseBodyDataPageLoader) {
        super(context, emptyView, baseBodyDataPageLoader);
    }

    @Override
    public void onBindViewHolder(Holder holder, IBodyData item, int position) {
        // The record itself is the tag, so onClick needs no position.
        holder.itemView.setTag(R.id.common_data, item);
        holder.tvTime.setText(item.getDate());
        // Moves the decimal point one place left, so a stored value of 625 prints as "62.5";
        // Locale.CHINA keeps the dot as the decimal separator.
        holder.tvWeight.setText(String.format(Locale.CHINA, "%.1f", new BigDecimal(item.getValue()).movePointLeft(1).doubleValue()));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_body_data_list_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Reads the record stored on the row during binding.
        IBodyData data = (IBodyData) v.getTag(R.id.common_data);
        // Taps are dropped when no item listener has been set.
        if (null != itemClickListener) {
            itemClickListener.onRecycleItemClick(data);
        }

    }

    static class Holder extends BaseHolder {
        private TextView tvTime;
        private TextView tvWeight;

        public Holder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvWeight = itemView.findViewById(R.id.tv_weight);
        }
    }
}
