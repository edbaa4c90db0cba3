/*
 * Lists paged meal records, each drawn by a RecordView, and collapses records without calories to
 * zero size. Holders are recycled, so each one remembers whether it is collapsed and which layout
 * params it had before collapsing. A later bind with a positive-calorie record can then restore
 * them. The click listener set through setOnRecordClickListener is handed to every RecordView on
 * each bind.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.concrete.base.bean.RecordBean;
import com.fenbevia.jsq.concrete.base.request.RecordReq;
import com.fenbevia.jsq.concrete.main.vip.summary.RecordView;

public class MineMealAdapter extends SwipeRefreshPageAdapter<RecordBean, RecordReq, MineMealAdapter.Holder> {

    private RecordView.OnRecordClickListener onRecordClickListener;

    public MineMealAdapter(SwipeRefreshLayout layout, RecordReq req) {
        this(layout, req, null);
    }
    public void setOnRecordClickListener(RecordView.OnRecordClickListener listener) {
        onRecordClickListener = listener;
    }

    public MineMealAdapter(SwipeRefreshLayout layout, RecordReq req, View v) {
        super(layout, req, v);
    }

    @Override
    public void onBindViewHolder(Holder holder, RecordBean bean, int i) {
        // A null bean, or total calories of zero or less, takes the collapse branch.
        if(bean != null && bean.getTotalCalories() > 0){
            holder.itemView.setVisibility(View.VISIBLE);
            if(holder.collapsed){
                // Falls back to wrap-content params when the view had none to save before it
                // collapsed.
                holder.itemView.setLayoutParams(holder.savedParams != null ? holder.savedParams
                        : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.collapsed = false;
            }
        }else{
            holder.itemView.setVisibility(View.GONE);
            if(!holder.collapsed){
                // Params are saved only on the change into the collapsed state. Saving on a second
                // collapse would capture the 0x0 params and lose the original ones.
                holder.savedParams = holder.itemView.getLayoutParams();
                holder.collapsed = true;
            }
            // Zero-size params are applied on every collapsed bind, so the row takes no space in
            // the list.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }
        // Runs for hidden rows too, including a null bean.
        holder.recordView.setData(bean);
        holder.recordView.setOnRecordClickListener(onRecordClickListener);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // The RecordView itself is the row's root view, built in code rather than inflated.
        return new Holder(new RecordView(parent.getContext()));
    }

    static class Holder extends BaseHolder {
        RecordView recordView;
        /**
         * The holder's own params from just before it was collapsed. They are null until the first
         * collapse.
         */
        ViewGroup.LayoutParams savedParams;
        boolean collapsed;
        public Holder(View view) {
            super(view);
            recordView = (RecordView) view;
        }
    }
}
