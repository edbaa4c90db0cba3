/*
 * Shows a fixed row of four tab labels and underlines the selected one. A tap on a label tells the
 * listener, then marks that label selected and redraws every tab.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExperienceTabRecyclerViewAdapter extends RecyclerView.Adapter<ExperienceTabRecyclerViewAdapter.Holder> implements View.OnClickListener {
    /**
     * Static and fixed, so the tab count is always four and positions 0 to 3 map to these labels
     * in order.
     */
    private static final List<String> list = new ArrayList<>(Arrays.asList("推荐", "服务", "课程", "菜谱"));
    /**
     * Starts at 0, so the first tab is selected before any tap.
     */
    private int itemSelectPosition = 0;
    private OnTabSelectListener onTabSelectListener;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // The listener is called without a null check, so it must be set before the first
                // tap. It runs before the selection moves.
                onTabSelectListener.onTabSelected(v);
                // The position comes from the tag set in onBindViewHolder.
                setItemSelect((Integer) v.getTag(R.id.common_data));
                break;
        }
    }

    public void setItemSelect(int position) {
        this.itemSelectPosition = position;
        // Redraws every tab so the previous selection loses its underline and colour.
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.textView.setText(list.get(position));
        // The listener is also set in onCreateViewHolder; this bind stores the current position in
        // the tag that onClick reads.
        holder.textView.setOnClickListener(this);
        holder.textView.setTag(R.id.common_data, position);
        // The selected tab gets the underline and the main text colour; the others keep their
        // line's space as INVISIBLE and use the lighter colour.
        if (position == itemSelectPosition) {
            holder.line.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.common_text_color));
        } else {
            holder.line.setVisibility(View.INVISIBLE);
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.white_btn_color_press));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_layout2, parent, false));
        holder.textView.setOnClickListener(this);


        return holder;
    }

    public static class Holder extends BaseHolder {
        private final TextView textView;
        private final View line;


        Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(View v);
    }
}
