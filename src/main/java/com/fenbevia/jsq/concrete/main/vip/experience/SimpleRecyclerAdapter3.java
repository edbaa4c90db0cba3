/*
 * Shows experience items as rows with a cover image and a title. The caller's list is used
 * directly. A row tap passes the item's id and a second string to the listener. For type 2 items
 * that string is the literal "2"; for all others it is the video id.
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
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;

public class SimpleRecyclerAdapter3 extends RecyclerView.Adapter<SimpleRecyclerAdapter3.ViewHolder> {


    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<ExperienceItem> data;

    public SimpleRecyclerAdapter3(Context context, List<ExperienceItem> data){
        this.context = context;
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
        // The first image is the cover, so each item must have at least one image or this index
        // throws.
        ImageUtil.getInstance().loadImage(data.get(position).getImgs().get(0).getUrl(), R.color.color_D3DEE3, holder.imageView);
        holder.tvName.setText((CharSequence) data.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    // For type 2 the second argument is "2" instead of a video id, so the listener
                    // can tell these items apart by that value.
                    if (data.get(position).getType() == 2){
                        onItemClickListener.click(data.get(position).getId(),String.valueOf(2));
                    }else{
                        onItemClickListener.click(data.get(position).getId(),data.get(position).getVideoId());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_person_all_item_recyc,parent,false);
        return new SimpleRecyclerAdapter3.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView tvName;

        public ViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.image);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void click(String id, String videoId);
    }
}
