/*
 * Shows a list of images as ViewPager pages. The constructor copies the list, inflates one page
 * view per image, and attaches itself to the given pager. instantiateItem sets each image's width
 * from wdp and its height from the image's size ratio, then loads the URL. A tap calls two
 * optional listeners: one gets the page index and the other gets the pager.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SimplePagerAdapter2 extends PagerAdapter {
    /**
     * Keeping a copy means that adding to or removing from the caller's list later does not change
     * the page count.
     */
    private List<ImageBean> list = new ArrayList<>();
    private List<View> views;
    private Context context;
    private ViewPager pager;
    private float wdp;
    public SimplePagerAdapter2(Context context, List<ImageBean> list, float wdp, ViewPager vp) {
        this.context = context;
        this.pager = vp;
        this.list.addAll(list);
        // views and list share indexes, so the page at index i always reuses the view inflated for
        // image i.
        views = new ArrayList<>(this.list.size());
        this.wdp = wdp;
        for (int i = 0; i < this.list.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.image_item2, null);
            views.add(v);
        }
        // Building the adapter also attaches it, so the caller must not call setAdapter again.
        vp.setAdapter(this);
    }

    @Override
    public int getCount() { // 返回要滑动的VIew的个数
        return null == list ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in views, so the same page view is added again when it is instantiated
        // later.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        container.addView(views.get(position));
        ImageView iv = (ImageView) view.findViewById(R.id.image);
        // The size must not be null; "3:4" and "4:3" set the ratio, and any other value keeps the
        // page square.
        String size = list.get(position).getSize();
        float ratio = 1.0f;
        if (size.equals("3:4")){
            ratio = 0.75f;
        }
        if (size.equals("4:3")){
            ratio = 4/3f;
        }
        int width = DensityUtil.dip2px(context,wdp);
        // Height is width divided by ratio; for a 600 px width, "3:4" gives 600 / 0.75 = 800 and
        // "4:3" gives 600 / 1.333 = 450.
        int high = Math.round(width / ratio);
        iv.setLayoutParams(new LinearLayout.LayoutParams(width, high));
        ImageUtil.getInstance().loadImage(list.get(position).getUrl(), R.color.color_D3DEE3, iv);
        // The listener is replaced each time the page is instantiated, so the captured position
        // always matches this page.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLookViewClick != null){
                    onLookViewClick.lookClick(position);
                }
                if (imageViewListener != null){
                    imageViewListener.imageViewOnClick(pager);
                }
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter result keeps existing pages, so notifyDataSetChanged does not
        // rebuild them.
        return super.getItemPosition(object);
    }

    public void setImageViewListener(ImageViewListener imageViewListener) {
        this.imageViewListener = imageViewListener;
    }

    private ImageViewListener imageViewListener;
    public interface ImageViewListener{
        void imageViewOnClick(ViewPager vp);
    }

    public void setOnLookViewClick(OnLookViewClick onLookViewClick) {
        this.onLookViewClick = onLookViewClick;
    }

    private OnLookViewClick onLookViewClick;
    public interface OnLookViewClick{
        void lookClick(int position);
    }

}
