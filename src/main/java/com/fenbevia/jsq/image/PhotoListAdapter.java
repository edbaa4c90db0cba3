/*
 * Shows one folder's images in a grid, each wrapped in a BigImgEntity that begins unselected.
 * Which images are chosen is decided by PickPhotoActivity's buffer of paths. getView, onItemClick
 * and getSelList each rewrite the entities' flags from that buffer before using them. A tap on a
 * cell opens ImageViewer for a result under DETAIL_REQUEST_CODE. A tap on a cell's select mark
 * either asks the listener to toggle that path or, once the cap is reached, shows an
 * ImageOverFlowWindow.
 */
package com.fenbevia.jsq.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.listview.BaseCusAdapter;
import com.fenbevia.jsq.bean.BigImgEntity;
import com.fenbevia.jsq.bean.Image;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.widget.window.ImageOverFlowWindow;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseCusAdapter<BigImgEntity, PhotoListAdapter.Holder>
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Null when the three-argument constructor is used; select taps then only redraw the grid.
     */
    private OnSelectListener listener;
    private PickPhotoActivity activity;
    /**
     * Created on the first over-cap tap and reused after that.
     */
    private ImageOverFlowWindow window;

    public PhotoListAdapter(PickPhotoActivity activity, GridView view, List<Image> list) {
        this(activity, view, list, null);
    }

    public PhotoListAdapter(PickPhotoActivity activity, GridView view, List<Image> list, OnSelectListener listener) {
        super(activity, null);
        this.activity = activity;
        for (Image image : list) {
            getDataList().add(new BigImgEntity(false, image));
        }
        view.setOnItemClickListener(this);
        view.setAdapter(this);
        this.listener = listener;
    }

    /**
     * Clears every flag and then sets the flags at the given indexes. Each index must be below the
     * data list size, or get throws. A null list leaves every flag as it was. The next getView
     * replaces each bound flag from the buffer again.
     */
    public void changeSelectState(List<Integer> pos) {
        if (pos == null) {
            return;
        }
        List<BigImgEntity> entityList = getDataList();
        for (BigImgEntity entity : entityList) {
            entity.setSelected(false);
        }
        for (Integer i : pos) {
            entityList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.grid_view_item_photo, null);
    }

    @Override
    public Holder getHolder(View view) {
        Holder holder = new Holder();
        holder.imageView = view.findViewById(R.id.image_photo_list_item_image_view);
        holder.selectView = view.findViewById(R.id.image_photo_list_item_text_view);
        // This one adapter handles the clicks of every select mark; the tag set in getView tells
        // it which cell was tapped.
        holder.selectView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void getView(Holder holder, int pos, View contentView, ViewGroup parent, BigImgEntity data) {
        if (data == null) {
            data = new BigImgEntity(false, new Image());
        }
        // Avoids concat(null) throwing: a missing path becomes an empty uri.
        String uri = data.getData() == null ? "" : "file://".concat(data.getData());
        ImageUtil.getInstance().loadImage(uri, R.drawable.place_holder, holder.imageView);
        // The buffer, not the stored flag, decides the mark. Each bind scans the buffer linearly.
        boolean selected =  activity.getBuffList().contains(data.getData());
        data.setSelected(selected);
        holder.selectView.setSelected(selected);
        // Rewritten on each bind so a reused view reports the position it now shows.
        holder.selectView.setTag(pos);
    }

    static class Holder {
        ImageView imageView;
        TextView selectView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the viewer at the tapped position with every image of the folder, each flagged
        // from the activity's buffer.
        for (BigImgEntity entity : getDataList()) {
            entity.setSelected(activity.getBuffList().contains(entity.getData()));
        }
        // The viewer gets the whole folder and the cap, and its result returns to
        // PickPhotoActivity.onActivityResult.
        activity.startActivityForResult(ImageViewer.getImageIntent(activity, position, (ArrayList<BigImgEntity>) getDataList(), activity.getImgCount()), PickPhotoActivity.DETAIL_REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        BigImgEntity entity = getItem(tag);
        // Deselecting is always allowed, and selecting only while the buffer is below the cap.
        // With a cap of 4 and 3 buffered paths, a tap selects a fourth path. At 4, a tap on an
        // unselected image shows the window instead.
        if (entity.isSelected() || activity.getBuffList().size() < activity.getImgCount()) {
            if (listener != null) {
                listener.onSelectAction(entity.getData());
            }
            // Rebinding makes getView re-read the buffer that the listener just changed.
            notifyDataSetChanged();
        } else {
            if (window == null) {
                window = new ImageOverFlowWindow(activity, activity.getImgCount());
            }
            window.showAtTop(activity);
        }
    }

    /**
     * Returns the entities whose paths are in the activity's buffer, flagged selected, in grid order.
     */
    public ArrayList<BigImgEntity> getSelList() {
        List<BigImgEntity> entityList = getDataList();
        // Sized for the whole folder, the most entities that can match.
        ArrayList<BigImgEntity> selList = new ArrayList<>(entityList.size());
        for (BigImgEntity entity : entityList) {
            if (activity.getBuffList().contains(entity.getData())) {
                entity.setSelected(true);
                selList.add(entity);
            }
        }
        return selList;
    }
}
