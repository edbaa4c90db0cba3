/*
 * Builds progressMax + 2 tab cells: a start cell, one day-numbered cell per step and an end cell,
 * and styles whichever position is stored as selected. Every created cell sends its clicks to the
 * adapter itself. onClick first hands the tapped view to the registered listener, then reads the
 * position that binding stored in the view's tag and makes it the selection. Changing the
 * selection rebinds every cell, so the old tab loses the underline, bold face and larger text and
 * the new tab gains them.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;

public class TabRecyclerViewAdapterV2 extends RecyclerView.Adapter implements View.OnClickListener {

    private int progressMax;
    private OnTabSelectListener onTabSelectListener;
    private int itemSelectPosition = 0;

    public interface OnTabSelectListener {
        void onTabSelected(View v);
    }

    public TabRecyclerViewAdapterV2(int progressMax) {
        this.progressMax = progressMax;
    }

    @Override
    public int getItemCount() {
        // The two extra cells frame the steps; for example, progressMax 3 gives 5 items: 0 is the
        // start cell, 1 to 3 are days and 4 is the end cell.
        return progressMax + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Holder holder = (Holder) viewHolder;
        if (i == (getItemCount() - 1)){
            holder.textView.setText("完成");
        }else if (i == 0){
            holder.textView.setText("准备");
        }else {
            StringBuffer stringBuffer = new StringBuffer();
            // The middle positions use the raw position as the day number, so day numbering starts
            // at 1.
            stringBuffer.append("第").append(i).append("天");
            holder.textView.setText(stringBuffer);
        }
        // onClick reads this tag to learn which tab was tapped, so it must be set on every bind.
        holder.itemView.setTag(R.id.common_data, i);
        if (i == itemSelectPosition){
            holder.line.setVisibility(View.VISIBLE);
            holder.textView.setTextSize(15);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            holder.line.setVisibility(View.INVISIBLE);
            holder.textView.setTextSize(14);
            holder.textView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the selection moves, so during onTabSelected the adapter still
        // reports the previous selected position.
        onTabSelectListener.onTabSelected(v);
        setItemSelect((Integer) v.getTag(R.id.common_data));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = new Holder(LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_tab_layout, viewGroup, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void setItemSelect(int position) {
        itemSelectPosition = position;
        // Every cell is rebound because the previously selected position is not kept and also
        // needs restyling.
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private TextView textView;
        private View line;

        Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
