/*
 * Builds ViewPager pages, one rounded, centre-cropped image per BannerCommunity entry, and passes
 * taps to an OnClickBannerListener. Each page view is its own key object: it is added and returned
 * by instantiateItem, matched by identity, and removed in destroyItem. Each view carries its entry
 * in a tag under R.id.common_data, which onClick reads to notify the listener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.BannerCommunity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class BannerCommunityAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<BannerCommunity> banners;
    private OnClickBannerListener onClickBannerListener;

    public BannerCommunityAdapter(Context context, List<BannerCommunity> banners, OnClickBannerListener onClickBannerListener) {
        this.context = context;
        this.banners = banners;
        this.onClickBannerListener = onClickBannerListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        // The banner list must not be null; its size is read without a check.
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerCommunity banner = banners.get(position);
        RoundedImageView view = new RoundedImageView(context);
        // The radius is recomputed from AppManager for every page rather than stored in a field.
        view.setCornerRadius((float) AppManager.getInstance().getPadding(5));
        // Centre-crop fills the page and trims overflow instead of stretching the image.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setFocusable(true);
        view.setId(R.id.common_image_view_id);
        view.setTag(R.id.common_data,banner);
        view.setOnClickListener(this);

        // Only the community image is used, with a placeholder shown until it loads.
        ImageUtil.getInstance().loadImage(banner.getCommunityImg(), R.drawable.place_holder,view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(final View v) {
        BannerCommunity banner = (BannerCommunity) v.getTag(R.id.common_data);
        // A missing tag or an unset listener makes the tap a no-op.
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
        void onClickBanner(BannerCommunity bannerCommunity);
    }
}
