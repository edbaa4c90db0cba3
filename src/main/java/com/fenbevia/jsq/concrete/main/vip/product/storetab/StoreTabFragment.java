/*
 * Builds a store page from three parts: an auto-scrolling banner strip fed by a mall banner
 * request, a horizontal tab strip whose tabs are loaded in pages by ProductRecomTabReq, and a
 * ViewPager showing one ProductRecomFragment per tab. The pager adapter reads the tab adapter's
 * list, so the page count follows the tabs loaded so far. Selecting a tab moves the pager; a page
 * change in turn scrolls and highlights the tab strip and, on the last page, asks for the next
 * page of tabs. Banner results arrive through onParseSuccess, and a banner tap is routed by banner
 * type.
 */
package com.fenbevia.jsq.concrete.main.vip.product.storetab;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabRecyclerViewAdapter;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.ProductRecomTab;
import com.fenbevia.jsq.concrete.base.request.BannerClickReq;
import com.fenbevia.jsq.concrete.base.request.BannersMallReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.ProductRecomTabReq;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class StoreTabFragment extends LoadingFragment
        implements StoreTabRecyclerViewAdapter.OnTabSelectListener, OnParseObserver2<Object>,
        View.OnClickListener, ViewPager.OnPageChangeListener, BannerAdapter.OnClickBannerListener {

    private ViewPager pager;
    private RecyclerView tabRecycler;//水平切换标签
    private StoreTabRecyclerViewAdapter tabRecyclerViewAdapter;

    /**
     * Hidden until onParseSuccess receives a non-empty banner list.
     */
    private View bannerLayout;
    private AutoScrollViewPager bannerPager;
    /**
     * Null until the first onResume. The request started in getView is not kept here, so until
     * then the reload button cannot restart banners.
     */
    private BannersMallReq bannersReq;
    private CircleIndicator circleIndicator;


    @Override
    public View getView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View root = inflater.inflate(R.layout.store_tab_fragment_layout_v2, null);
        root.findViewById(R.id.ll_buy_now).setOnClickListener(this);
        View btnReload = root.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(this);

        bannerLayout = root.findViewById(R.id.banner_layout_id);
        circleIndicator = (CircleIndicator) bannerLayout.findViewById(R.id.circle_indicator);
        bannerLayout.setVisibility(View.GONE);
        bannerPager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.common_view_pager_id);
        bannerPager.setBorderAnimation(false);
        bannerPager.setInterval(3000);
        bannerPager.setCycle(true);
        // This fragment's own onPageSelected listens to the banner pager only and moves the circle
        // indicator; the tab pager has its own listener below.
        bannerPager.addOnPageChangeListener(this);

        // Starts the first banner load immediately; results come back to onParseSuccess because
        // this fragment is the observer.
        new BannersMallReq(this).startRequest();


        pager = root.findViewById(R.id.view_pager);
        tabRecycler = root.findViewById(R.id.tab_recycler_view);

        // The pager adapter reads its tabs from tabRecyclerViewAdapter, so that field must be
        // assigned before the pager is given this adapter and asks for its count.
        StoreTabFragmentPageAdapter adapter = new StoreTabFragmentPageAdapter(getChildFragmentManager(), this);
        tabRecyclerViewAdapter = new StoreTabRecyclerViewAdapter(inflater.getContext(), new ProductRecomTabReq(), adapter);
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecyclerViewAdapter.setRefreshView(btnReload);
        tabRecycler.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.setAdapter(tabRecyclerViewAdapter);
        tabRecyclerViewAdapter.startRefresh();
        OnPageChangerListener listener = new OnPageChangerListener(this);
        pager.addOnPageChangeListener(listener);
        pager.setAdapter(adapter);
        // The listener is called by hand because setting the adapter and current item 0 does not
        // report the initial page. This highlights tab 0. With no tabs loaded yet the count is 0,
        // so position 0 does not equal count minus 1 (-1) and no extra tab page is requested.
        listener.onPageSelected(0);
        pager.setCurrentItem(0);

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                if (tabRecyclerViewAdapter != null) {
                    ProductRecomTabReq request = tabRecyclerViewAdapter.getRequest();
                    // Reload restarts both data sources: tabs from their first page and, if the
                    // request has been created, the banners.
                    request.loadFirstPage();
                }
                if (bannersReq != null) {
                    bannersReq.startRequest();
                }
                break;
            case R.id.ll_buy_now:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext());
                break;
        }
    }

    @Override
    public void onClickBanner(Banner ad) {
        // The click report runs on its own thread so the navigation below does not wait for it.
        new Thread(new BannerClickReq(ad.getId())).start();
        switch (ad.getType()) {
            case PAGE:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(ad.getUrl())));
                break;
            case MINI:
                WXMiniProgramUtil.getInstance().sendReq(getApp(), ad.getUrl());
                break;
            case GOODS:
                // Goods banners compare the type string with enum names; a type matching neither
                // opens nothing.
                if (ad.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(getActivity(), ad.getGoodsId(), "taobao", ad.getTao_bao_pid(), "", "", "");
                } else if (ad.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), ad.getUrl());
                }
                break;
            case NATIVE:
                // A null intent means the URL and extra did not map to a screen, so a toast is
                // shown instead.
                Intent intent = AppUtil.getJsonIntent(getContext(), ad.getUrl(), ad.getExtra());
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case WEIMOB:
                startActivity(ShopActivity.newShopIntent(getContext(), ad.getUrl()));
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        circleIndicator.setCurrentItem(position);
    }


    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        // Only results tagged with BannersReq.ID are handled; other request codes are ignored.
        if (requestCode == BannersReq.ID) {
            List<Banner> list = (List<Banner>) result;
            bannerLayout.setVisibility(list != null && !list.isEmpty() ? View.VISIBLE : View.GONE);
            if (bannerLayout.getVisibility() != View.VISIBLE) {//暂时没有Banner
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Banner height is the screen width minus the padding, divided by 2.5; a 1080 px wide
            // screen with getPadding(30) returning 80 gives (1080 - 80) / 2.5 = 400 px.
            params.height = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels - getApp().getPadding(30)) / 2.5F);
            bannerLayout.findViewById(R.id.banner_include_layout_id).setLayoutParams(params);
            // The old pages and adapter are cleared before attaching a new adapter, so each result
            // starts from an empty pager.
            bannerPager.removeAllViews();
            bannerPager.setAdapter(null);
            bannerPager.setAdapter(new BannerAdapter(getActivity(), list, this));
            bannerPager.startAutoScroll(4000);
            if (list != null)
                circleIndicator.setCount(list.size());
            // A single banner needs no indicator, so it shows only for two or more.
            circleIndicator.setVisibility(list == null || list.size() < 2 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only creates the request, because getView already started a load; later
        // resumes refetch banners.
        if (bannersReq == null) {
            bannersReq = new BannersMallReq(this);
        } else {
            bannersReq.startRequest();
        }
    }

    public static class StoreTabFragmentPageAdapter extends FragmentPagerAdapter {
        private final WeakReference<StoreTabFragment> weakReference;

        StoreTabFragmentPageAdapter(FragmentManager fm, StoreTabFragment fragment) {
            super(fm);
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public int getCount() {
            StoreTabFragment fragment = weakReference.get();
            // The pager exposes one page fewer than the tab items: 5 items give 4 pages, and 0
            // items give 0 rather than -1.
            if (fragment.tabRecyclerViewAdapter.getItemCount() == 0) return 0;
            return fragment.tabRecyclerViewAdapter.getItemCount() - 1;
        }

        @Override
        public Fragment getItem(int position) {
            StoreTabFragment fragment = weakReference.get();
            // Position indexes the tab adapter's data list directly, so page i shows the tab at
            // index i.
            ProductRecomTab tab = fragment.tabRecyclerViewAdapter.getDataList().get(position);
            return ProductRecomFragment.newFragment(tab.getName());
        }
    }

    private static class OnPageChangerListener extends ViewPager.SimpleOnPageChangeListener {

        private final WeakReference<StoreTabFragment> weakReference;

        OnPageChangerListener(StoreTabFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPageSelected(int position) {
            StoreTabFragment fragment = weakReference.get();
            fragment.tabRecycler.scrollToPosition(position);
            fragment.tabRecyclerViewAdapter.setItemSelect(position);
            int visibleSize = fragment.pager.getAdapter().getCount();
            // Reaching the last page asks for the next page of tabs; with 4 pages, selecting
            // position 3 calls loadNextPage.
            if (visibleSize - 1 == position) {//加载更多tab
                ProductRecomTabReq request = fragment.tabRecyclerViewAdapter.getRequest();
                request.loadNextPage();
            }
        }
    }

    @Override
    public void onTabSelected(View v) {
        // Each tab view carries its position in the common_data tag. Moving the pager fires
        // OnPageChangerListener, which then highlights that tab.
        pager.setCurrentItem((Integer) v.getTag(R.id.common_data));
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
