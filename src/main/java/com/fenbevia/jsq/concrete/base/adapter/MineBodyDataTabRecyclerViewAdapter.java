/*
 * Shows a fixed row of six body-measurement tab labels and highlights one of them. A tap on a
 * label first tells the registered OnTabSelectListener which view was tapped. It then reads the
 * label's bound position from its tag, stores it as the selection and redraws every tab. The
 * selected tab gets a visible underline and the main text color, and the others a hidden underline
 * and a muted color. onClick calls the listener directly, so setOnTabSelectListener has to run
 * before the first tap.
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

public class MineBodyDataTabRecyclerViewAdapter extends RecyclerView.Adapter<MineBodyDataTabRecyclerViewAdapter.Holder> implements View.OnClickListener {

    /**
     * Index into list of the highlighted tab. It starts at the first label.
     */
    private int itemSelectPosition = 0;

    /**
     * Static and never modified here, so getItemCount is always six and every instance shows the
     * same labels.
     */
    private static final List<String> list = new ArrayList<>(Arrays.asList("体重", "腰围", "臀围", "胸围", "大腿围", "小腿围"));

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title:
                // The listener runs before the selection moves, so at that moment
                // itemSelectPosition still holds the old tab.
                onTabSelectListener.onTabSelected(v);
                // The position was stored as an Integer tag in onBindViewHolder. The cast unboxes
                // it.
                setItemSelect((int)v.getTag(R.id.common_data));
                break;
        }
    }
    public void setItemSelect(int position){
        itemSelectPosition = position;
        // A full refresh rebinds every tab, which clears the old highlight as well as drawing the
        // new one.
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    private OnTabSelectListener onTabSelectListener;

    public interface OnTabSelectListener {

        void onTabSelected(View view);

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.textView.setText(list.get(position));
        holder.textView.setOnClickListener(this);
        holder.textView.setTag(R.id.common_data, position);
        if (position == itemSelectPosition) {
            holder.line.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.common_text_color));
        } else {
            // INVISIBLE, unlike GONE, keeps the underline's space, so labels do not shift when the
            // selection moves.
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
}
