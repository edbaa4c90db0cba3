/*
 * Adapts a list of CollectionBean entries for a RecyclerView. onCreateViewHolder inflates a
 * send_report_item row and looks up its tv_mine_text once per holder. onBindViewHolder writes the
 * entry's file name into that view and sets a click handler that hands the bound position to the
 * listener, if one is set.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;

import java.util.List;

/**
 * Single-text-row list of collection folders, showing each folder's name. It shares the caller's
 * list instance, so the caller must notify after changing that list.
 */
public class SimpleRecyclerAdapter2 extends RecyclerView.Adapter<SimpleRecyclerAdapter2.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<CollectionBean> data;

    public SimpleRecyclerAdapter2(Context context, List<CollectionBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null: its size is read directly, so a null list fails here.
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The position is fixed when the row is bound. The caller must notify after list changes
        // so rows are rebound and clicks report the current index.
        holder.tvContent.setText(data.get(position).getFileName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still applies; with
                // none set, clicks are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.click(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView adds rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.send_report_item, parent, false);
        return new SimpleRecyclerAdapter2.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_mine_text);
        }
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
