/*
 * Shows a list of strings as cells from grid_item, and each tap reports the tapped position to the
 * listener. Binding shows a separator line on even positions and hides it on odd ones. It adds a
 * 40-pixel top margin to the line of the first cell and a 40-pixel bottom margin to the line of
 * the last even position. When an isHotList is given, a flag of 1 at a position shows that cell's
 * hot image.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    public interface OnItemClickListener{
        void click(int position);
    }
    private List<String> data;
    private Context context;
    /**
     * One flag per data position, where 1 shows the hot image. When set, binding reads it at every
     * position, so it needs at least as many entries as data.
     */
    private ArrayList<Integer> isHotList;
    private OnItemClickListener onItemClickListener;

    public TopicAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public TopicAdapter(Context context, List<String> data, ArrayList<Integer> list) {
        this.context = context;
        this.data = data;
        this.isHotList = list;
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

        // Even positions (0, 2, 4, ...) show the line and odd ones hide it.
        if (position % 2 != 0) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
        // Margins are reset first because holders are reused; without this, a 40 margin from an
        // earlier position would stay on the recycled view.
        params.setMargins(0, 0, 0, 0);
        holder.line.setLayoutParams(params);

        // The first position takes only the top margin; with a single item the bottom-margin
        // branch is never reached.
        if (position == 0) {
            params.setMargins(0, 40, 0, 0);
            holder.line.setLayoutParams(params);
        } else {
            // Both branches pick the last even position, which is the last one with a visible
            // line: a count of 5 gives position 4 (the last), and a count of 6 also gives position
            // 4 (the second to last).
            if (getItemCount() % 2 != 0) {
                if (position == getItemCount() - 1) {
                    params.setMargins(0, 0, 0, 40);
                    holder.line.setLayoutParams(params);
                }
            } else if (position == getItemCount() - 2) {
                params.setMargins(0, 0, 0, 40);
                holder.line.setLayoutParams(params);
            }
        }

        // Flags are compared as Integer objects, so only an entry equal to 1 shows the image; any
        // other value hides it.
        if (isHotList != null && isHotList.get(position).equals(1)) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.textView.setText(data.get(position));

        // A new listener is made on each bind and keeps the position it was bound with.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.click(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView image;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            textView = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
        }
    }
}
