/*
 * Shows either a list of image URLs or a single video thumbnail in a RecyclerView, and reports
 * taps by adapter position. Each constructor sets one source and leaves the other at its default.
 * When the Video has non-empty data, the adapter shows exactly one cell with a frame from the
 * video; otherwise it shows one cell per URL.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageAdapter extends RecyclerView.Adapter<SimpleImageAdapter.ViewHolder> {

    private ArrayList<String> data;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The default instance lets getItemCount and onBindViewHolder call getData() when the adapter
     * is built from a URL list.
     */
    private Video video = new Video();

    public SimpleImageAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    public SimpleImageAdapter(Context context, Video video) {
        this.context = context;
        this.video = video;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A video takes precedence and gives one cell; a null list gives 0.
        if (!TextUtils.isEmpty(video.getData())) {
            return 1;
        } else {
            return data == null ? 0 : data.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(video.getData())) {
            // Glide's frame(100L) requests the video frame at 100 microseconds, centre-cropped.
            Glide.with(context)
                .load(video.getData())
                .apply(new RequestOptions()
                    .frame(100L)
                    .centerCrop())
                .into(holder.imageView);
        } else {
            // The URL is chosen by getAdapterPosition rather than the position parameter.
            Glide.with(holder.imageView.getContext()).load(data.get(holder.getAdapterPosition())).into(holder.imageView);
        }
        // A new listener on each bind reads the position at tap time, so it follows the item if it
        // moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.click(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
