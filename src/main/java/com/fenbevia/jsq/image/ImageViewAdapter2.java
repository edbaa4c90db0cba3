/*
 * Pages through full-screen images in a ViewPager and keeps a selection flag on each item. The
 * constructor copies the items, inflates one view per item in advance and attaches itself to the
 * pager. Selection lives on the item objects, so setSelected calls are visible to anyone holding
 * the same items. Tapping a photo calls onBackPressed when the context is an Activity.
 */
package com.fenbevia.jsq.image;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.SelectURL;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewAdapter2<T extends SelectURL> extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener{

    private ViewPager pager;

    /**
     * A separate list that holds the same item references the caller passed in.
     */
    private List<T> list = new ArrayList<>();

    private List<View> views;

    private Context context;
    /**
     * 获取当前位置的状态
     * @param position
     * @return
     */
    public boolean getCurSelectState(int position) {
        if (position < list.size()) {
            return list.get(position).isSelected();
        }
        // Returns false for a position past the end.
        return false;
    }

    public String getItemPath(int position) {
        if (position >= 0 && position < list.size()) {
            return list.get(position).getURL();
        }
        // An out-of-range position yields an empty string instead of throwing.
        return "";
    }

    public ArrayList<T> getPaths() {
        // The cast holds because list is always an ArrayList; the internal list is returned, not a
        // copy.
        return (ArrayList<T>) list;
    }

    /**
     * Returns the selected items themselves; getSelectedPaths2 returns only their URLs.
     */
    public ArrayList<T> getSelectedPaths() {
        ArrayList<T> temp = new ArrayList<>();
        for (T info : list) {
            if (info.isSelected()) {
                temp.add(info);
            }
        }
        return temp;
    }

    public ArrayList<String> getSelectedPaths2() {
        ArrayList<String> temp = new ArrayList<>();
        for (T info : list) {
            if (info.isSelected()) {
                temp.add(info.getURL());
            }
        }
        return temp;
    }

    public int getSelectedCount() {
        int count = 0;
        for (SelectURL url : list) {
            if (url.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public ImageViewAdapter2(Context context, ViewPager pager, List<T> list) {
        // Sets the default offscreen page limit to 9.
        this(context, pager, list, 9);
    }

    public ImageViewAdapter2(Context context, ViewPager pager, List<T> list, int limit) {
        this.context = context;
        this.pager = pager;
        this.list.addAll(list);
        // views is indexed in parallel with list, and every page view is inflated up front.
        views = new ArrayList<>(this.list.size());
        for (int i = 0 ; i < this.list.size() ; i++) {
            views.add(i, LayoutInflater.from(context).inflate(R.layout.image_sub_viewer, null));
        }
        // Binding inside the constructor means the pager shows its pages as soon as the adapter
        // exists.
        pager.setAdapter(this);
        pager.setOffscreenPageLimit(limit);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but kept in views, so instantiateItem can reuse
        // it later.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(views.get(position));
        PhotoView imageView = (PhotoView) view.findViewById(R.id.big_image_photo_view);
        imageView.setOnPhotoTapListener(this);

        ImageUtil.getInstance().loadImage("file://".concat(list.get(position).getURL()), R.drawable.place_holder, imageView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    public void changeCurrentState(int position) {
        if (position >= list.size()) {
            return;
        }
        T imgUrl = list.get(position);
        imgUrl.setSelected(!imgUrl.isSelected());
        // The default getItemPosition keeps pages unchanged, so this notification does not rebuild
        // existing pages.
        this.notifyDataSetChanged();
    }
    /**
     * 设置当前条目的选择状态
     * @param position
     * @param state
     */
    public void setSelectPosition(int position,boolean state) {
        // Unlike changeCurrentState, this method updates the flag without notifying the pager.
        if (position >= 0 && position < list.size()) {
            T imgUrl = list.get(position);
            imgUrl.setSelected(state);
        }
    }
}
