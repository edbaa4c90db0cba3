/*
 * Draws a row of text tabs from a list of titles and keeps one of them highlighted. Each tab's
 * root is tagged with its position when bound. A tap calls the OnTabSelectListener with the tapped
 * view and then setItemSelect with the tagged position, which redraws every tab so that only the
 * new one has the underline and larger bold text. setItemSelect can also be called directly to
 * move the highlight without a tap.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;

import java.util.List;

public class PlanChoiceAllTabAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private final FragmentPagerAdapter pagerAdapter;
    /**
     * Index of the highlighted tab; it starts at 0, so the first title is highlighted before any
     * tap.
     */
    private int itemSelectPosition = 0;
    private OnTabSelectListener onTabSelectListener;
    private List<String> titles;

    public PlanChoiceAllTabAdapter(@NonNull Context context, List<String> titles, FragmentPagerAdapter pagerAdapter) {
        this.context = context;
        this.pagerAdapter = pagerAdapter;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        // titles must be non-null; an empty list shows no tabs.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderParam, int position) {
        Holder holder = (Holder) holderParam;
        holder.textView.setText(titles.get(position));
        holder.itemView.setTag(R.id.common_data, position);
        // The selected tab gets a visible underline and 15sp bold text, and the rest get 14sp
        // plain text. INVISIBLE keeps the line's space, so tab heights do not change when the
        // selection moves.
        if (position == itemSelectPosition) {
            holder.line.setVisibility(View.VISIBLE);

            holder.textView.setTextSize(15);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.line.setVisibility(View.INVISIBLE);

            holder.textView.setTextSize(14);
            holder.textView.setTypeface(Typeface.DEFAULT);
        }

    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be set before any tab can be
        // tapped; it runs before the highlight moves.
        onTabSelectListener.onTabSelected(v);
        setItemSelect((int) v.getTag(R.id.common_data));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    private static class Holder extends BaseHolder {
        private final TextView textView;
        private final View line;

        Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }

    public void setItemSelect(int position) {
        this.itemSelectPosition = position;
        // Rebinds every tab, so the old tab loses its highlight as the new one gains it.
        notifyDataSetChanged();
    }

    public interface OnTabSelectListener {
        void onTabSelected(View view);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

}
