/*
 * Backs a photo and video picker grid. Each local video and image is wrapped in one entity list,
 * sorted newest first. Each cell gets a thumbnail, a select marker and a mask, and a video cell
 * also gets a duration label. Taps open a full-screen preview or send a selection request.
 * Selection state is not stored here: getView reads the host GridPhotoActivity's buffer of chosen
 * paths, and after a selection tap every cell is redrawn from that buffer.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.listview.BaseCusAdapter;
import com.fenbevia.jsq.bean.Image;
import com.fenbevia.jsq.bean.Video;
import com.fenbevia.jsq.concrete.base.bean.BigImgVideoEntity;
import com.fenbevia.jsq.concrete.main.vip.experience.GridPhotoActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.SimpleVideoActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.SingleImageViewerActivity2;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DurationUtil;
import com.fenbevia.jsq.video.OnImageVideoSelectListener;
import com.fenbevia.jsq.widget.window.ImageOverFlowWindow;

import java.util.Collections;
import java.util.List;

public class GridPhotoListAdapter extends BaseCusAdapter<BigImgVideoEntity, GridPhotoListAdapter.Holder> implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The host activity supplies the selected-path buffer, the chosen-video buffer and the
     * selection limit.
     */
    private GridPhotoActivity activity;
    private OnImageVideoSelectListener listener;
    /**
     * Created on the first over-limit tap and reused afterwards.
     */
    private ImageOverFlowWindow window;


    public GridPhotoListAdapter(GridPhotoActivity activity, GridView gridView, List<Image> list, List<Video> videos, OnImageVideoSelectListener listener) {
        super(activity, null);
        this.activity = activity;
        // Videos are added before images. The sort below keeps equal dates in place, so a video
        // stays ahead of an image with the same date.
        for (Video video : videos) {
            getDataList().add(new BigImgVideoEntity(null, video, true, false));
        }
        for (Image image : list) {
            getDataList().add(new BigImgVideoEntity(image, null, false, false));
        }
        // Bubble sort by date modified, newest first, stopping early after a pass with no swaps.
        // Example with dates 5, 9, 7: pass 0 leaves 9 and 7 in place, then swaps 9 ahead of 5,
        // giving 9, 5, 7. Pass 1 swaps 7 ahead of 5, giving 9, 7, 5.
        for (int i = 0; i < getDataList().size()-1; i++) {
            boolean isChange = false;
            for (int j = getDataList().size()-1; j > i; j--) {
                String fir = getDataList().get(j).getImage() == null ? getDataList().get(j).getVideo().getDateModified() : getDataList().get(j).getImage().getDateModified();
                String sec = getDataList().get(j-1).getImage() == null ? getDataList().get(j - 1).getVideo().getDateModified() : getDataList().get(j - 1).getImage().getDateModified();
                // Dates are parsed as Integer, so a null date, a non-numeric date or one beyond
                // the int range throws NumberFormatException.
                if (Integer.valueOf(fir) > Integer.valueOf(sec)) {
                    Collections.swap(getDataList(), j, j - 1);
                    isChange = true;
                }
            }
            if (!isChange) break;
        }
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(this);
        this.listener = listener;
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.grid_view_item_photo, null);
    }

    @Override
    public Holder getHolder(View v) {
        Holder holder = new Holder();
        holder.imageView = (ImageView) v.findViewById(R.id.image_photo_list_item_image_view);
        holder.selectText = (TextView) v.findViewById(R.id.image_photo_list_item_text_view);
        holder.timeText = (TextView) v.findViewById(R.id.text_time);
        holder.maskView = (FrameLayout) v.findViewById(R.id.fL_masking);
        holder.selectText.setOnClickListener(this);
        holder.imageView.setOnClickListener(this);
        return holder;
    }


    @Override
    public void getView(Holder holder, int position, View convertView, ViewGroup parent, BigImgVideoEntity item) {
        if (item == null) {
            item = new BigImgVideoEntity(new com.fenbevia.jsq.bean.Image(), null, false, false);
        }
        // Hidden first because a recycled cell may still show a video duration; the video branch
        // turns it back on.
        holder.timeText.setVisibility(View.GONE);


        String data = "";
        if (item.isVideo()) {
            data = item.getVideo().getData() != null ? "file://" + item.getVideo().getData() : "";
            // Selection comes from whether the activity buffer holds this file path. The result is
            // copied onto the item so onClick can check it later.
            boolean isSelected = activity.getBuffList().contains(item.getVideo().getData());
            item.setSelected(isSelected);
            holder.selectText.setSelected(isSelected);
            if (isSelected) {
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.maskView.setVisibility(View.GONE);
            }
            holder.timeText.setVisibility(View.VISIBLE);
            // Videos shorter than 1000 ms show the one-second string instead of a formatted
            // duration.
            if (item.getVideo().getDuration() < 1000) {
                holder.timeText.setText(activity.getString(R.string.one_sec));
            } else {
                holder.timeText.setText(DurationUtil.getDuration(item.getVideo().getDuration()));
            }
        } else {
            data = item.getImage().getData() != null ? "file://" + item.getImage().getData() : "";
            boolean isSelected = activity.getBuffList().contains(item.getImage().getData());
            if (isSelected) {
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.maskView.setVisibility(View.GONE);
            }
            item.setSelected(isSelected);
            holder.selectText.setSelected(isSelected);
        }
        ImageUtil.getInstance().loadImage(data, R.drawable.place_holder, holder.imageView);
        // Once the activity holds a chosen video, only that selected video keeps its select
        // marker; images and unselected videos lose both marker and mask. With no chosen video,
        // every cell shows the marker.
        if (!TextUtils.isEmpty(activity.getVideoBuff().getData())) {
            if (!item.isSelected()) {
                holder.selectText.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);
            } else if (!item.isVideo()) {
                holder.selectText.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);
            } else {
                holder.selectText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectText.setVisibility(View.VISIBLE);
        }
        // The select marker carries its position as its plain tag, and the image carries the whole
        // entity under common_data; onClick reads each one back.
        holder.selectText.setTag(position);
        holder.imageView.setTag(R.id.common_data, item);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_photo_list_item_image_view:
                BigImgVideoEntity item = (BigImgVideoEntity) v.getTag(R.id.common_data);
                // The image and video checks are independent; a constructed entity holds only one
                // of the two.
                if (item.getImage() != null) {
                    v.getContext().startActivity(SingleImageViewerActivity2.getIntent(v.getContext(), "file://" + item.getImage().getData(), item.getImage().getName(), R.drawable.place_holder,false));
                }
                if (item.getVideo() != null) {
                    Intent intent = new Intent(v.getContext(), SimpleVideoActivity.class);
                    intent.putExtra("videoData", item.getVideo().getData());
                    v.getContext().startActivity(intent);
                }
                break;
            case R.id.image_photo_list_item_text_view:
                int pos = (int) v.getTag();
                item = getItem(pos);
                // 选择已达上限时提示
                if (!item.isSelected() && activity.getBuffList().size() >= activity.getImgCount()) {
                    if (window == null) {
                        window = new ImageOverFlowWindow(activity, activity.getImgCount());
                    }
                    window.showAtTop(activity);
                    break;
                }
                if (listener != null) {
                    if (item.isVideo()) {
                        //过滤出时长大于5分钟的视频
                        if (item.getVideo().getDuration() >= 1000 * 60 * 5) {
                            Toast.makeText(getContext(), "上传视频时长不可大于5分钟", Toast.LENGTH_SHORT).show();
                        } else {//不是出时长大于5分钟的视频
                            listener.onSelectAction(item.getVideo().getData(), item.getVideo());
                        }
                    } else {
                        listener.onSelectAction(item.getImage().getData(), null);
                    }
                }
                // Redraws every cell so each one re-reads the activity buffer. This also runs
                // after a refused video or when no listener is set.
                notifyDataSetChanged();
                break;
        }
    }

    static class Holder {
        ImageView imageView;
        TextView selectText;
        TextView timeText;
        FrameLayout maskView;
    }
}
