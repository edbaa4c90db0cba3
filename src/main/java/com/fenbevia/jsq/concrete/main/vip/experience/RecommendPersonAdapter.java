/*
 * Binds RecommendPerson entries to rows showing an avatar and a name, and reports taps by row
 * position. A tap on the follow text goes to OnItemClickListener and a tap on the avatar goes to
 * OnPersonClickListener. Both listeners are optional, and a tap with no listener set does nothing.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.RecommendPerson;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;

public class RecommendPersonAdapter extends RecyclerView.Adapter<RecommendPersonAdapter.ViewHolder> {
    /**
     * Held as passed in, not copied, and read directly by getItemCount and onBindViewHolder, so it
     * must not be null.
     */
    private List<RecommendPerson> data;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnPersonClickListener onPersonClickListener;


    public RecommendPersonAdapter(Context context, List<RecommendPerson> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void click(int pos);
    }

    public interface OnPersonClickListener {
        void person(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPersonClickListener(OnPersonClickListener onPersonClickListener) {
        this.onPersonClickListener = onPersonClickListener;
    }

    /**
     * Each bind loads the icon with ico_male passed to the loader and sets new click handlers.
     * These replace the handlers from the item the row showed before, so each tap reports the
     * position bound last.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        ImageUtil.getInstance().loadImage(data.get(i).getIcon(), R.drawable.ico_male, holder.imageView);
        holder.tvName.setText(data.get(i).getName());
        holder.tvBecomeFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.click(i);
                }
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPersonClickListener != null) {
                    onPersonClickListener.person(i);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_person_item, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Looks up the avatar, name and follow views once per row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tvName;
        public TextView tvBecomeFans;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.user_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvBecomeFans = (TextView) itemView.findViewById(R.id.tv_become_fan);
        }
    }
}
