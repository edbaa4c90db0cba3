/*
 * Lists day tabs for a plan with progressMax days, optionally followed by a completion tab.
 * getItemCount and onBindViewHolder agree on that extra last row, and each row is tagged with its
 * position. A tap calls the listener set with setOnTabSelectListener, then highlights the tapped
 * tab and redraws every row.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;

public class TabRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Number of day tabs. No other field sets the row count.
     */
    private int progressMax;
    /**
     * When not empty, one extra completion tab is added after the day tabs.
     */
    private String tagHistory;

    public TabRecyclerViewAdapter(int progressMax, String tag ) {
        this.progressMax = progressMax;
        this.tagHistory = tag;
    }

    /**
     * E.g. progressMax 7 with a non-empty tag gives 8 rows, and with an empty tag gives 7.
     */
    @Override
    public int getItemCount() {
        if (TextUtils.isEmpty(tagHistory)) {
            return progressMax;
        } else {
            return progressMax + 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder tabHolder = (Holder) holder;
        // The last row is the completion tab only when tagHistory is set. Otherwise it is a normal
        // day, e.g. the seventh of seven.
        if (position == getItemCount() - 1 && !TextUtils.isEmpty(tagHistory)) {
            tabHolder.textView.setText("完成");
        } else {
            // Positions start at 0 but days start at 1, e.g. position 0 shows "第1天".
            StringBuffer sb = new StringBuffer().append("第").append(position + 1).append("天");
            tabHolder.textView.setText(sb);
        }
        tabHolder.itemView.setTag(R.id.common_data, position);
        // The highlighted tab gets its underline in 15 sp bold text, and the rest are reset to 14
        // sp regular, since rows are recycled.
        if (position == itemSelectPosition) {
            tabHolder.line.setVisibility(View.VISIBLE);
            tabHolder.textView.setTextSize(15);
            tabHolder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tabHolder.line.setVisibility(View.INVISIBLE);
            tabHolder.textView.setTextSize(14);
            tabHolder.textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Starts on the first day tab and changes only through setItemSelect.
     */
    private int itemSelectPosition = 0;

    /**
     * The listener runs before the highlight moves, and it has to be set first because it is
     * called without a null check.
     */
    @Override
    public void onClick(View v) {
        onTabSelectListener.onTabSelected(v);
        setItemSelect((Integer) v.getTag(R.id.common_data));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Stores any position without checking its range, and redraws all rows so the old and new
     * highlights both update.
     */
    public void setItemSelect(int position){
        itemSelectPosition = position;
        this.notifyDataSetChanged();
    }

    public interface OnTabSelectListener{
        void onTabSelected(View view);
    }

    private OnTabSelectListener onTabSelectListener;

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener){
        this.onTabSelectListener = onTabSelectListener;
    }

    private class Holder extends RecyclerView.ViewHolder {

        Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }

        private TextView textView;
        private View line;
    }
}
