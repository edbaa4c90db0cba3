/*
 * Shows a list of image paths as zoomable PhotoView pages in a ViewPager. The constructor copies
 * the paths, builds one PhotoView per path up front, attaches itself to the pager and sets the
 * offscreen page limit. instantiateItem adds the prebuilt view for a position and loads its image
 * through ImageUtil, while destroyItem only detaches it, so each view is reused. A tap on any
 * photo finishes the host when the context is an Activity.
 */
package com.fenbevia.jsq.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewAdapter2 extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

    private Context context;
    private ViewPager pager;
    private List<String> list;
    private List<View> views;

    public ImageViewAdapter2(Context context, ViewPager pager, List<String> list) {
        // The default limit keeps up to 9 pages on each side of the current one alive offscreen.
        this(context, pager, list, 9);
    }

    public ImageViewAdapter2(Context context, ViewPager pager, List<String> list, int limit) {
        this.list = new ArrayList<>();
        this.context = context;
        this.pager = pager;
        this.list.addAll(list);
        // Views are built once and matched by index, so views.get(i) always shows list.get(i); the
        // list is copied, so later changes to the caller's list do not reach the pager.
        views = new ArrayList<>(this.list.size());
        for (int i = 0; i < this.list.size(); i++) {
            PhotoView iv = new PhotoView(context);
            iv.setId(R.id.big_image_photo_view);
            views.add(iv);
        }
        pager.setAdapter(this);
        pager.setOffscreenPageLimit(limit);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // here.
        return arg0 == arg1;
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
        View v = views.get(position);
        container.addView(views.get(position));

        // The view's own id is big_image_photo_view, so findViewById returns the same PhotoView as
        // v.
        PhotoView iv = (PhotoView) v.findViewById(R.id.big_image_photo_view);
        iv.setOnPhotoTapListener(this);
        String path = list.get(position);
        ImageUtil.getInstance().
                loadImage(path, R.drawable.place_holder, iv);
        return v;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onPhotoTap(View view, float v, float v2) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
