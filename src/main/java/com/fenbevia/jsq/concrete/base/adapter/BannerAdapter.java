/*
 * Builds ViewPager pages, one rounded image per Banner, and hands taps to an
 * OnClickBannerListener. Each page's view serves as its own key: instantiateItem adds the view and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it. The image URL is
 * the small image, or the large one when the small is empty, with a placeholder while loading. The
 * corner radius defaults to AppManager's getPadding(5) unless the four-argument constructor
 * supplies one.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Field initializers run before constructor bodies, so the radius passed to the four-argument
     * constructor replaces this default.
     */
    private float radius = AppManager.getInstance().getPadding(5);
    private Context context;
    private List<Banner> banners;
    private OnClickBannerListener onClickBannerListener;

    public BannerAdapter(Context context, List<Banner> banners, OnClickBannerListener onClickBannerListener) {
        this.context = context;
        this.banners = banners;
        this.onClickBannerListener = onClickBannerListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view that instantiateItem returned for this position.
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size() is called directly.
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Banner banner = banners.get(position);
        RoundedImageView view = new RoundedImageView(context);
        view.setCornerRadius(radius);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setFocusable(true);
        view.setId(R.id.common_image_view_id);
        // The Banner travels on the view, so onClick needs no position lookup.
        view.setTag(R.id.common_data,banner);
        view.setOnClickListener(this);
        // Fills the pager's width and wraps its height.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Prefers the small image; an empty or null small URL falls back to the large one.
        if (TextUtils.isEmpty(banner.getImgSmall())){
            ImageUtil.getInstance().loadImage(banner.getImgLarge(), R.drawable.place_holder,view);
        }else {
            ImageUtil.getInstance().loadImage(banner.getImgSmall(), R.drawable.place_holder,view);
        }
        // The page must be attached here and returned as its key for isViewFromObject to match it.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(final View v) {
        Banner banner = (Banner) v.getTag(R.id.common_data);
        // Taps do nothing when the view has no banner or no listener is set; a listener can be
        // attached later through setOnClickBannerListener.
        if (banner == null) {
            return;
        } else if (onClickBannerListener == null) {
            return;
        }
        onClickBannerListener.onClickBanner(banner);
    }

    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }

    public interface OnClickBannerListener {
        void onClickBanner(Banner banner);
    }

    /**
     * Like the three-argument constructor, but with a caller-chosen corner radius.
     */
    public BannerAdapter(Context context, List<Banner> banners, OnClickBannerListener onClickBannerListener,float radius) {
        this.context = context;
        this.banners = banners;
        this.onClickBannerListener = onClickBannerListener;
        this.radius=radius;
    }
}
