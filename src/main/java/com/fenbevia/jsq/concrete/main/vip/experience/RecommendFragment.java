/*
 * Shows a two-column staggered feed of recommended experiences, with a progress overlay for a
 * running upload. The feed's header holds an auto-scrolling banner and a horizontal row of hot
 * topics. getView builds the views, registers UploadReceiver and starts the banner, feed and topic
 * requests; banner lists come back through onParseSuccess under request id 1024. An upload
 * broadcast makes UploadReceiver bind the service named in its intent through MyConn, which
 * registers this fragment for progress; onComplete hides the overlay, unbinds and stops that
 * service. DiscoveryReceiver, registered in onAttach, reloads the feed from the top, and onDestroy
 * unregisters both receivers.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.BannerCommunityAdapter;
import com.fenbevia.jsq.concrete.base.adapter.RecommendAdapter;
import com.fenbevia.jsq.concrete.base.adapter.TopicAdapterV2;
import com.fenbevia.jsq.concrete.base.bean.BannerCommunity;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.BannerClickReq;
import com.fenbevia.jsq.concrete.base.request.BannerCommunityReq;
import com.fenbevia.jsq.concrete.base.request.BannerCommunityReq2;
import com.fenbevia.jsq.concrete.base.request.HotTopicReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.SpaceItemDecoration;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fenbevia.jsq.widget.progress.CirclePercentView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 经验分享-推荐
 */

public class RecommendFragment extends BasePrePickFragment implements View.OnClickListener,
        SearchFoodFragment.OnClickSearchItemListener, BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>
        , OnParseObserver2<Object>, EmptyRecyclerAdapter.EmptyListener, RecommendAdapter.OnItemClickListener
        , RecommendAdapter.OnUpClickListener, AddExpUploadVideoService.UploadProgressListener
        , ViewPager.OnPageChangeListener, BannerCommunityAdapter.OnClickBannerListener {

    /**
     * Action of the local broadcast that starts progress tracking; the received intent is bound as
     * the service and later passed to stopService.
     */
    public static final String TAG_UPLOAD_VIDEO = "my_exp_upLoad_video";
    /**
     * Action of the local broadcast that makes DiscoveryReceiver reload the feed from its first
     * page and scroll to the top.
     */
    public static final String TAG_REFRESH_DISCOVERY_TAB_RECOMMENDFRAGMENT = "refresh_discovery_tab_RecommendFragment";
    private RecommendAdapter adapter;
    /**
     * Binder of the bound upload service; set in MyConn.onServiceConnected and cleared in
     * onComplete.
     */
    private AddExpUploadVideoService.MyBinder myBinder;
    private AddExpUploadImagesService.MyBinder myImagesBinder;
    /**
     * Receiver for TAG_UPLOAD_VIDEO; replaced on each getView, with the previous one unregistered
     * first.
     */
    private UploadReceiver uploadReceiver;
    //banner
    private CircleIndicator circleIndicator;
    private AutoScrollViewPager pager;
    /**
     * Banner request used on resume: the first onResume only constructs it, and later resumes call
     * startRequest on the same instance.
     */
    private BannerCommunityReq2 bannersReq;
    /**
     * Banner container inside the feed header; stays GONE until onParseSuccess receives a
     * non-empty banner list.
     */
    private View bannerLayout;


    /**
     * Opens OtherIndexActivity for the given creator id, passed under the "id" extra.
     */
    @Override
    public void click(String createId) {
        Intent intent = new Intent(getActivity(), OtherIndexActivity.class);
        intent.putExtra("id", createId);
        startActivity(intent);
    }

    /**
     * 上传进度页面
     */
    private TextView tvProgress;
    private CirclePercentView percentView;
    private RelativeLayout rlProgress;

    /**
     * Hides the whole grid when the adapter reports no items and shows it again when items exist.
     */
    @Override
    public void empty(boolean empty) {
        if (empty) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Unregistering the receiver from an earlier view creation keeps just one receiver
        // registered, so a single upload broadcast is not handled twice.
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(uploadReceiver);
        }
        uploadReceiver = new UploadReceiver(this);
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(uploadReceiver, new IntentFilter(TAG_UPLOAD_VIDEO));
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The header is inflated against the grid without being attached, then handed to
        // RecommendAdapter below.
        View topView = inflater.inflate(R.layout.recommend_head_layout, recyclerView, false);
        bannerLayout = topView.findViewById(R.id.banner_layout_id);
        circleIndicator = (CircleIndicator) bannerLayout.findViewById(R.id.circle_indicator);
        bannerLayout.setVisibility(View.GONE);
        pager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.common_view_pager_id);
        pager.setBorderAnimation(false);
        // Pages change every 3000 ms and cycle back to the first page after the last;
        // onPageSelected keeps the indicator in step.
        pager.setInterval(3000l);
        pager.setCycle(true);
        pager.addOnPageChangeListener(this);
        // The banner list from this request is handled in onParseSuccess, under request id 1024.
        new BannerCommunityReq(this).startRequest();
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        percentView = (CirclePercentView) view.findViewById(R.id.progress);
        rlProgress = (RelativeLayout) view.findViewById(R.id.rl_progress);

        RecyclerView topic = (RecyclerView) topView.findViewById(R.id.grid_view);
        topView.findViewById(R.id.tv_find_more).setOnClickListener(this);
        TopicAdapterV2 topicAdapterV2 = new TopicAdapterV2(getActivity(), new HotTopicReq(5));
        // px2dip of the display width, halved, gives the per-column width passed to
        // RecommendAdapter; a px2dip result of 360 gives 180.
        int screenWidth = DensityUtil.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
        int width = screenWidth / 2;
        // The adapter takes the swipe-refresh layout, the feed request, the header view and the
        // column width; the three listeners set next send item, like and creator taps back to this
        // fragment.
        adapter = new RecommendAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout), new RecommendReq(), topView, width);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        topic.setAdapter(topicAdapterV2);
        topic.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Item spacing is 5 converted with dip2px, so its pixel size depends on screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5), 1, 2));
        adapter.setEmptyListener(this);
        // On each scroll-state change while the grid cannot scroll further down, the next page is
        // requested; several state changes at the bottom each call loadNextPage.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    RecommendReq req = adapter.getRequest();
                    req.loadNextPage();
                }
            }
        });
        topicAdapterV2.startRefresh();
        return view;
    }


    /**
     * Reloads the feed from its first page; it relies on getView having created the adapter.
     */
    @Override
    public void loadFirstMealPage() {
        adapter.getRequest().loadFirstPage();
    }

    /**
     * Taps on any other view id fall through the switch without effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(view.getContext(), SearchDiscoveryActivity.class));
                break;
            case R.id.tv_find_more:
                startActivity(new Intent(view.getContext(), FindMoreTopicActivity.class));
                break;
        }
    }

    /**
     * Opens the food detail page for the picked item, with the meal type and date supplied by the
     * base fragment.
     */
    @Override
    public void onClickSearchItem(DetectItem detectItem, List<DetectItem> foodList, SearchFoodFragment searchFoodFragment) {
        Intent intent = QuantFoodDetailActivity2.newDetailIntent(
                getContext(), new JsqDetectParam(detectItem), getMealType(), getDate());
        startActivity(intent);
    }

    /**
     * Toggles the like: an item already liked sends action 2, otherwise action 1, both for the
     * item's id with this fragment as observer.
     */
    @Override
    public void up(ExperienceItem experienceItem) {
        if (experienceItem.isIfPraise()) {
            new AddExpPraiseReq(experienceItem.getId(), 2, this).startRequest();
        } else {
            new AddExpPraiseReq(experienceItem.getId(), 1, this).startRequest();
        }
    }

    /**
     * Items with a video id open the video detail with exp_id and video_id; all others open the
     * item detail with exp_id and the item's type.
     */
    @Override
    public void onRecycleItemClick(ExperienceItem experienceItem) {

        if (!TextUtils.isEmpty(experienceItem.getVideoId())) {
            //视频详情
            Intent intent = new Intent(getActivity(), RecomVideoItemActivity.class);
            intent.putExtra("exp_id", experienceItem.getId());
            intent.putExtra("video_id", experienceItem.getVideoId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), RecomItemActivity.class);
            intent.putExtra("exp_id", experienceItem.getId());
            intent.putExtra("type", experienceItem.getType());
            startActivity(intent);
        }
    }

    @Override
    public void onParseSuccess(Object o, int requestId, MultiLoader<?> loader) {
        // Results arriving after the fragment is detached are dropped, because the banner views
        // and getApp would be used below.
        if (getActivity() == null || !isAdded())
            return;
        if (1024 == requestId) {
            List<BannerCommunity> banners = (List<BannerCommunity>) o;
            // The visibility set here also decides whether to go on: a null or empty list leaves
            // the banner hidden and returns.
            bannerLayout.setVisibility((banners == null || banners.isEmpty()) ? View.GONE : View.VISIBLE);
            if (bannerLayout.getVisibility() != View.VISIBLE) return;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Banner height in pixels = (screen width − getPadding(30)) / 2.5; with a 1080 px
            // width and a padding of 90 that is 990 / 2.5 = 396.
            float width = (Resources.getSystem().getDisplayMetrics().widthPixels - getApp().getPadding(30)) / 2.5f;
            layoutParams.height = (int) width;
            bannerLayout.findViewById(R.id.banner_include_layout_id).setLayoutParams(layoutParams);
            // Old pages and adapter are cleared first, because banners are requested both in
            // getView and on each later resume, so a new list replaces the one shown.
            pager.removeAllViews();
            pager.setAdapter(null);
            pager.setAdapter(new BannerCommunityAdapter(getActivity(), banners, this));
            pager.startAutoScroll(4000);
            if (banners != null)
                circleIndicator.setCount(banners.size());
            // Dots only appear for two or more banners; a single banner shows the pager without an
            // indicator.
            circleIndicator.setVisibility((banners == null || banners.size() < 2) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Moves the indicator dot to the page that was just selected.
     */
    @Override
    public void onPageSelected(int position) {
        circleIndicator.setCurrentItem(position);
    }

    /**
     * The click is reported on a new thread, then the banner type picks the target. PAGE opens the
     * canonical URL in a web page, NATIVE opens an in-app intent built from url and extra (or
     * shows a toast if none), WEIMOB opens the shop and MINI sends a mini-program request; other
     * types only report the click.
     */
    @Override
    public void onClickBanner(BannerCommunity bc) {
        new Thread(new BannerClickReq(bc.getId())).start();
        switch (bc.getType()) {
            case PAGE:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(bc.getUrl())));
                break;
            case NATIVE:
                Intent intent = AppUtil.getJsonIntent(getContext(), bc.getUrl(), bc.getExtra());
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case WEIMOB:
                startActivity(ShopActivity.newShopIntent(getContext(), bc.getUrl()));
                break;
            case MINI:
                WXMiniProgramUtil.getInstance().sendReq(getApp(), bc.getUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Static, holding the fragment only through a weak reference, so the broadcast registration
     * does not keep the fragment alive.
     */
    private static class UploadReceiver extends BroadcastReceiver {
        private WeakReference weakReference;

        UploadReceiver(RecommendFragment fragment) {
            weakReference = new WeakReference(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("MyExpFragment.uploadReceiver");
            RecommendFragment experFrag = (RecommendFragment) weakReference.get();
            // The intent is stored so onComplete can stop the same service; binding only happens
            // while the parent fragment and its activity exist, and one connection object is
            // reused across broadcasts.
            experFrag.serviceIntent = intent;
            if (experFrag.getParentFragment() != null && experFrag.getParentFragment().getActivity() != null) {
                if (experFrag.myConn == null) {
                    experFrag.myConn = new MyConn(experFrag);
                }
                // BIND_AUTO_CREATE is the Context flag that creates the service if it is not
                // already running when it is bound.
                experFrag.getParentFragment().getActivity().bindService(intent, experFrag.myConn, AddExpUploadImagesService.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Intent of the current upload service; set by UploadReceiver, stopped and cleared in
     * onComplete.
     */
    private Intent serviceIntent;
    /**
     * Connection used for binding; created on first need and cleared in onComplete or onDestroy,
     * so the next upload gets a fresh one.
     */
    private MyConn myConn;

    /**
     * On connection, casts the binder to the video upload service's binder and makes the fragment
     * its progress listener. It then shows the overlay reset to 0 with blue progress on a white
     * background.
     */
    public static class MyConn implements ServiceConnection {
        private WeakReference weakReference;

        MyConn(RecommendFragment fragment) {
            weakReference = new WeakReference(fragment);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecommendFragment fragment = (RecommendFragment) weakReference.get();
            fragment.myBinder = (AddExpUploadVideoService.MyBinder) service;
            fragment.myBinder.getService().setUploadProgressListener(fragment);
            fragment.rlProgress.setVisibility(View.VISIBLE);
            fragment.percentView.setPercentage(0);
            fragment.tvProgress.setText("0");
            fragment.percentView.setProgressColor(fragment.getResources().getColor(R.color.blue_1690FF));
            fragment.percentView.setBgColor(fragment.getResources().getColor(R.color.colorWhite));
            LogUtil.d("服务成功绑定,内存地址为：" + fragment.myBinder.toString());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnection only logs; the binder and connection fields are cleared in onComplete
            // and onDestroy.
            LogUtil.d("服务成功解绑");
        }
    }

    /**
     * View updates are posted with runOnUiThread, so they work whichever thread the service
     * reports from, and are skipped once the fragment is detached. For progress 42 the circle gets
     * 42.0 and the text reads "42".
     */
    @Override
    public void onUploadProgress(final int progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    percentView.setPercentage(progress / 1f);
                    tvProgress.setText(String.valueOf(progress));
                }
            });
        }
        LogUtil.d("MyExpFragment.onUploadProgress: " + progress + "%");
    }

    /**
     * Hides the overlay on the UI thread. Then, through the parent fragment's activity that did
     * the binding, it drops the binder, unbinds and stops the service, and clears the fields so
     * the next broadcast binds anew.
     */
    @Override
    public void onComplete() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlProgress.setVisibility(View.GONE);
                }
            });
        }
        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            if (myBinder != null) {
                myBinder = null;
            }
            if (myConn != null) {
                getParentFragment().getActivity().unbindService(myConn);
                myConn = null;
            }
            if (serviceIntent != null) {
                getParentFragment().getActivity().stopService(serviceIntent);
                serviceIntent = null;
            }
        }
    }

    /**
     * Unbinds any connection still held and unregisters both local receivers before the base class
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (myConn != null && getActivity() != null) {
            getActivity().unbindService(myConn);
            myConn = null;
        }
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }
        if (discoveryReceiver != null) {
            LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The refresh receiver is registered with the attach context on every attach and unregistered
     * in onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        discoveryReceiver = new DiscoveryReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver,
                new IntentFilter(TAG_REFRESH_DISCOVERY_TAB_RECOMMENDFRAGMENT));
    }

    private DiscoveryReceiver discoveryReceiver;

    private RecyclerView recyclerView;

    /**
     * Held by weak reference like UploadReceiver. It only acts once getView has created the
     * adapter: it shows the refresh spinner if the view exists, loads the first page and scrolls
     * to the top.
     */
    private static class DiscoveryReceiver extends BroadcastReceiver {
        private WeakReference<RecommendFragment> weakReference;

        DiscoveryReceiver(RecommendFragment recommendFragment) {
            weakReference = new WeakReference<>(recommendFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RecommendFragment recommendFragment = weakReference.get();
            if (recommendFragment.adapter != null) {
                if (recommendFragment.getView() != null) {
                    ((SwipeRefreshLayout) recommendFragment.getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
                }
                recommendFragment.adapter.getRequest().loadFirstPage();
                recommendFragment.recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * The first resume only creates the banner request; each later resume starts it again, so the
     * banner list is fetched anew when the user comes back.
     */
    @Override
    public void onResume() {
        if(bannersReq == null){
            bannersReq = new BannerCommunityReq2(this);
        }else {
            bannersReq.startRequest();
        }
        super.onResume();
    }
}
