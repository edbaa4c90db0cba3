/*
 * Shows a list of strings in a RecyclerView, one row per string. The adapter holds the caller's
 * list directly, so the caller changes the list and then calls notify. A row tap passes the
 * position the row had when it was bound.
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

import java.util.List;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> {


    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<String> data;

    public SimpleRecyclerAdapter(Context context,List<String> data){
        this.context = context;
        // The list is kept by reference, not copied; SendReportFragment relies on this when it
        // refills the list.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each row shows the string at its position.
        holder.tvContent.setText((CharSequence) data.get(position));
        // A new click listener is set on every bind, so a reused row reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.click(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without adding
        // the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.send_report_item,parent,false);
        return new SimpleRecyclerAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tvContent;

        public ViewHolder(View view){
            super(view);
            tvContent = view.findViewById(R.id.tv_mine_text);
        }
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
