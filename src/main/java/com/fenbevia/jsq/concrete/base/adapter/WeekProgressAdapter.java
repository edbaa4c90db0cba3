/*
 * Lists weekly progress entries, each showing a name, the current amount with its unit, the
 * suggested min-max range and a bar built from max and current. The optional header view, list and
 * footer view go to the superclass, which calls onCreateNormalViewHolder and onBindViewHolder for
 * the normal rows.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.WeeklyProgress;
import com.fenbevia.jsq.widget.progress.BarPercentLayout;

import java.util.List;
import java.util.Locale;

public class WeekProgressAdapter extends HeaderFooterAdapter<WeeklyProgress,
        WeekProgressAdapter.Holder> {

    static class Holder extends BaseHolder {
        TextView name;
        TextView number;
        TextView range;
        BarPercentLayout progress;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.common_number);
            range = itemView.findViewById(R.id.common_range);
            progress = itemView.findViewById(R.id.common_progress);
        }
    }

    public WeekProgressAdapter(@Nullable View headerView,
                               @Nullable List<WeeklyProgress> data,
                               @Nullable View footerView) {
        // Any of header, data or footer may be null, as the annotations allow.
        super(headerView, data, footerView);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Holder(inflater.inflate(R.layout.week_progress_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, WeeklyProgress object, int position) {
        holder.name.setText(object.getName() == null ? "" : object.getName());
        // %d needs an integer type for current; 3 with the unit "km" gives "3km", and Locale.CHINA
        // fixes how the digits are formatted.
        holder.number.setText(String.format(Locale.CHINA, "%d%s",
                object.getCurrent(), object.getUnit()));
        // A min of 2 and a max of 5 give "(建议2-5)"; both must be integer types for %d.
        holder.range.setText(String.format(Locale.CHINA, "(建议%d-%d)", object.getMin(),
                object.getMax()));
        // Max is passed first and current second.
        holder.progress.setData(object.getMax(), object.getCurrent());
    }
}
