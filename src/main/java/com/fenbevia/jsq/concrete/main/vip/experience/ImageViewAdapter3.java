/*
 * A ViewPager adapter for full-screen photo preview. It copies the given items, inflates one page
 * view per item up front and attaches itself to the pager, then loads each item's URL with Glide
 * when its page is instantiated. It also reads and flips selection flags on the items, which it
 * casts to Select, and closes the hosting Activity through onBackPressed when the photo is tapped.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.Select;
import com.fenbevia.jsq.bean.SelectURL;
import com.fenbevia.jsq.concrete.base.bean.SelectImage2;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewAdapter3<T extends SelectURL> extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
    private List<T> list = new ArrayList<>();
    private Context context;
    private ViewPager pager;
    private List<View> views;
    private float hight;
    private float size;

    public ImageViewAdapter3(Context context, ViewPager pager, List<T> list, float hight, float size) {
        // Keeps up to 9 pages alive on each side of the current one.
        this(context, pager, list, 9, hight, size);
    }

    public ImageViewAdapter3(Context context, ViewPager pager, List<T> list, int limit, float hight, float size) {
        this.context = context;
        this.pager = pager;
        this.hight = hight;
        this.size = size;
        // The list is copied, so later changes to the caller's list do not change the page count.
        // The items themselves are shared, so selection flags set here also show on the caller's
        // objects.
        this.list.addAll(list);
        // One view per position, created once. destroyItem only detaches it, and instantiateItem
        // reattaches the same view.
        views = new ArrayList<>(this.list.size());
        for (int i = 0; i < this.list.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.image_sub_viewer2, null);
            views.add(view);
        }
        // Registering with the pager here means constructing the adapter is enough to show the
        // pages.
        pager.setAdapter(this);
        pager.setOffscreenPageLimit(limit);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = views.get(position);
        container.addView(views.get(position));

        PhotoView imageView = (PhotoView) view.findViewById(R.id.big_image_photo_view);
        imageView.setOnPhotoTapListener(this);
        // The cast requires each item to be a SelectImage2 at runtime, whatever T is; any other
        // type throws ClassCastException.
        SelectImage2 image = (SelectImage2) list.get(position);
        Glide.with(imageView.getContext()).load(image.getURL()).into(imageView);
        return view;
    }

    public void changeCurrentState(int curIndex) {
        if (curIndex > list.size()) return;
        Select select = (Select) list.get(curIndex);
        select.setSelected(!select.isSelected());
        // PagerAdapter's default getItemPosition keeps existing pages, so this refresh does not
        // rebuild them.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        int count = 0;
        for (T sel : list) {
            if (sel.isSelected()) count++;
        }
        return count;
    }

    /**
     * Positions outside 0 to size minus 1 are ignored, and no refresh is triggered either way.
     */
    public void setSelectPosition(int pos, boolean isSelect) {
        if (pos >= 0 && pos < list.size()) {
            Select select = (Select) list.get(pos);
            select.setSelected(isSelect);
        }
    }

    public boolean getCurSelectState(int curIndex) {
        return curIndex > list.size() ? false : ((Select) list.get(curIndex)).isSelected();
    }

    /**
     * Returns a new list of the selected items in page order.
     */
    public ArrayList<T> getSelectedPaths() {
        ArrayList<T> paths = new ArrayList<>();
        for (T sel : list) {
            if (sel.isSelected()) paths.add(sel);
        }
        return paths;
    }

    /**
     * Returns the adapter's own list rather than a copy, so the caller's changes alter the pages'
     * data.
     */
    public ArrayList<T> getPaths() {
        return (ArrayList<T>) list;
    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {
        // Any tap on the photo acts as the back button, but only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
