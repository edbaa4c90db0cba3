/*
 * Recycler adapter for a grid of picked images that keeps a sentinel entry, addPath, in the data
 * list to draw an add button. Each time notifyCountListeners runs, the sentinel is removed and
 * re-appended at the end only when an IsFullListener is set and reports not full, so the button
 * trails the real images. Taps pass the path stored in the view's tag to the item click listener.
 * Long presses on real images go to OnLongClickImgListener together with the whole list.
 */
package com.fenbevia.jsq.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseLocalAdapter;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.LocalStringReq;

import java.util.List;

public class ImgAddAdapter extends BaseLocalAdapter<String, LocalStringReq, ImgAddAdapter.Holder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Sentinel path that stands for the add button; any entry equal to this string is drawn with
     * the add icon instead of being loaded as a file.
     */
    public static final String addPath = "add_icon";
    private IsFullListener isFullListener;
    private OnLongClickImgListener onLongClickImgListener;

    public interface IsFullListener {
        boolean isFull(int size);
    }

    public ImgAddAdapter(LocalStringReq request) {
        super(request);
        // The sentinel is added at construction, so the add button shows before any image is
        // loaded.
        add(addPath);
    }

    private void onHandleAddIcon() {
        // Removing first means isFull receives only the real image count, e.g. three images plus
        // the sentinel give isFull(3); with no IsFullListener set, the sentinel is dropped and not
        // restored.
        getDataList().remove(addPath);
        if (isFullListener != null && !isFullListener.isFull(getDataList().size())) {
            getDataList().add(addPath);
        }
        notifyDataSetChanged();
    }

    public void setIsFullListener(IsFullListener isFullListener) {
        this.isFullListener = isFullListener;
    }

    public void setOnLongClickImgListener(OnLongClickImgListener onLongClickImgListener) {
        this.onLongClickImgListener = onLongClickImgListener;
    }

    @Override
    protected void notifyCountListeners() {
        super.notifyCountListeners();
        onHandleAddIcon();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_image_view) {
            // The path comes from the tag set in onBindViewHolder; a missing tag gives an empty
            // string, and the add button reports addPath itself.
            String path = view.getTag(R.id.common_data) == null ? "" : view.getTag(R.id.common_data).toString();
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onRecycleItemClick(path);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() != R.id.common_image_view) {
            return false;
        }
        String path = view.getTag(R.id.common_data) == null ? "" : view.getTag(R.id.common_data).toString();
        // A long press on the add button is not consumed and triggers nothing.
        if (TextUtils.equals(path, addPath)) {
            return false;
        }
        if (onLongClickImgListener != null) {
            onLongClickImgListener.onLongClickImg(path, getDataList());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int i, String data) {
        holder.imageView.setTag(R.id.common_data, data);
        if (addPath.equals(data)) {
            holder.imageView.setImageResource(getAddIconRes());
        } else {
            ImageUtil.getInstance()
                    .loadImage("file://" + (data == null ? "" : data),
                            R.drawable.place_holder, holder.imageView);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(), parent, false);
        Holder holder = new Holder(v);
        // Listeners are attached once per new holder; this adapter reads the path from the tag
        // when the event fires, so recycled rows report their current item.
        holder.imageView.setOnLongClickListener(this);
        holder.imageView.setOnClickListener(this);
        return holder;
    }

    @DrawableRes
    protected int getAddIconRes() {
        return R.drawable.add_icon3;
    }

    @LayoutRes
    protected int getItemLayoutRes() {
        return R.layout.layout_image_add_item;
    }

    public static class Holder extends BaseHolder {

        public ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.common_image_view);
        }
    }

    public interface OnLongClickImgListener {
        public void onLongClickImg(String path, List<String> pathList);
    }
}
