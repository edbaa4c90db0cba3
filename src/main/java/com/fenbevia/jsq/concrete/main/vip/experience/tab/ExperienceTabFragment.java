/*
 * Builds a scrolling screen of three auto-scrolling banner carousels, horizontal lists of welfare
 * cards, articles and cookbooks, and a variable number of hot-goods rows, then fills them from
 * network requests. Each request is created with this fragment as its observer, and its result
 * comes back through onParseSuccess, where the requestType picks the view or adapter to update. A
 * reload runs on the first onResume, on a pull-to-refresh, or when a local "tag_plan_tab_selected"
 * broadcast reaches the receiver registered in onAttach and removed in onDetach. Clicks are sorted
 * by view id in onClick, and the data a click needs rides in the view's R.id.common_data tag.
 */
package com.fenbevia.jsq.concrete.main.vip.experience.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.adapter.ArticleTopicListAdapter;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MainCookBookAdapterV2;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabV3ItemListAdapter;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabWelfareListAdapter;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.HotGoodsHW;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.base.request.ArticleTopicListReq;
import com.fenbevia.jsq.concrete.base.request.BannerClickReq;
import com.fenbevia.jsq.concrete.base.request.Banners3Req;
import com.fenbevia.jsq.concrete.base.request.BannersMall2Req;
import com.fenbevia.jsq.concrete.base.request.BannersMallReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.concrete.base.request.HotGoodsHWReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.ServeShowDataReqV5;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.concrete.main.vip.MainTabFragment;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own banner click listener, parse and failure observer, refresh listener and
 * click listener, so every callback from the widgets and requests it creates ends up in the
 * methods below.
 */
public class ExperienceTabFragment extends LoadingFragment implements BannerAdapter.OnClickBannerListener,
        OnParseObserver2<Object>, OnFailSessionObserver2, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Set in getView, so refresh and both request callbacks null-check it in case they run before
     * the layout exists.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private StoreTabWelfareListAdapter storeTabWelfareListAdapter;
    private ArticleTopicListAdapter articleTopicListAdapter;
    private MainCookBookAdapterV2 cookBookAdapter;

    /**
     * Created lazily by refresh: the first refresh only constructs these three, since initBanner
     * in getView has already started its own banner requests, and every later refresh restarts the
     * stored instances.
     */
    private BannersMallReq bannersReq;
    private BannersMall2Req banners2Req;
    private Banners3Req banners3Req;
    /**
     * Registered in onAttach and nulled in onDetach after unregistering, so it is never
     * unregistered twice.
     */
    private TabSelectedReceiver tabSelectedReceiver;
    /**
     * Makes onResume trigger refresh only once; later reloads come from pull-to-refresh or the
     * tab-selected broadcast.
     */
    private boolean isOnce = true;


    /**
     * Inflates the layout, wires the three fixed horizontal lists and the three banner carousels,
     * and returns the root. Banner requests start here, so their results may reach onParseSuccess
     * before the first refresh.
     */
    @Override
    public View getView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.experience_tab_fagment_layout, null);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);


        RecyclerView recyclerView;

        // onClick turns these three links into a "tag_select_exp_tab" broadcast carrying positions
        // 1, 2 and 3.
        view.findViewById(R.id.tv_more_welfare).setOnClickListener(this);
        view.findViewById(R.id.tv_more_article).setOnClickListener(this);
        view.findViewById(R.id.tv_more_cookbook).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_cookbook);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The cookbook adapter owns its request, and refresh reloads it later through
        // getRequest().loadFirstPage().
        cookBookAdapter = new MainCookBookAdapterV2(inflater.getContext(), new CookBookReq(5));
        recyclerView.setAdapter(cookBookAdapter);
        View lookMoreItem = view.findViewById(R.id.look_more_item);
        // The look-more view is handed to the shared scroll listener. The hot-goods rows use a
        // subclass of that listener, which routes to onLookMore instead.
        recyclerView.addOnScrollListener(new MainTabFragment.RecyclerScrollListener(lookMoreItem));


        // Starts with no data and is filled by the ServeShowDataReqV5 result (setData) and the
        // MainPagePlanReq result (setPlan). onClick's welfare cases read a WelfareData or Boolean
        // from the clicked view's common_data tag.
        storeTabWelfareListAdapter = new StoreTabWelfareListAdapter(this, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_welfare);
        recyclerView.setAdapter(storeTabWelfareListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        // Filled later when a result with requestType 446 arrives.
        articleTopicListAdapter = new ArticleTopicListAdapter(getContext(), null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_article);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(articleTopicListAdapter);

        // onParseSuccess routes BannersMall2Req results to banner_layout_id, Banners3Req results
        // to banner_layout_id_3 and BannersReq.ID results to banner_layout_id_2.
        initBanner(view.findViewById(R.id.banner_layout_id), new BannersMall2Req(this, this));
        initBanner(view.findViewById(R.id.banner_layout_id_2), new BannersMallReq(this, this));
        initBanner(view.findViewById(R.id.banner_layout_id_3), new Banners3Req(this, this));




        return view;
    }

    /**
     * Hides the container until loadBanner shows it with data, so a failed or empty request leaves
     * no blank area. It then sets the pager to cycle automatically, links page changes to the
     * indicator, and starts the request whose result fills this carousel.
     */
    private void initBanner(View rootView, ListGet<Banner> bannerListGet) {
        final CircleIndicator circle_indicator = (CircleIndicator) rootView.findViewById(R.id.circle_indicator);
        final AutoScrollViewPager common_view_pager_id = (AutoScrollViewPager) rootView.findViewById(R.id.common_view_pager_id);
        rootView.setVisibility(View.GONE);
        common_view_pager_id.setBorderAnimation(false);
        common_view_pager_id.setInterval(3000);
        common_view_pager_id.setCycle(true);
        common_view_pager_id.addOnPageChangeListener(new BannerPageChangeListener(circle_indicator));
        bannerListGet.startRequest();
    }

    /**
     * Rebuilds every hot-goods row from scratch. The getView() guard drops a result that arrives
     * while no view exists, and removeAllViews stops a refresh from stacking a second copy of each
     * row.
     */
    private void initHotGoodsHWList(List<HotGoodsHW> list) {
        if (null != getView()) {
            LinearLayout ll_list = (LinearLayout) getView().findViewById(R.id.ll_list);
            ll_list.removeAllViews();
            for (HotGoodsHW data : list) {
                // A classification with an empty item list gets no row at all.
                if (data.getData().size() > 0) {
                    View view1 = getLayoutInflater().inflate(R.layout.store_tab_fragment_v3_item_list_layout, null);
                    ((TextView) view1.findViewById(R.id.tv_title)).setText(data.getClassify());
                    // onLookMore reads this tag to find where the "more" link should go.
                    view1.findViewById(R.id.tv_more).setTag(R.id.common_data, data);
                    view1.findViewById(R.id.tv_more).setOnClickListener(this);
                    RecyclerView recyclerView = (RecyclerView) view1.findViewById(R.id.recycle);
                    // The RecyclerView carries the same tag because the overscroll subclass passes
                    // the RecyclerView itself to onLookMore.
                    recyclerView.setTag(R.id.common_data, data);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ll_list.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(new StoreTabV3ItemListAdapter(ll_list.getContext(), data.getData()));
                    View lookMoreItem = view1.findViewById(R.id.look_more_item);
                    recyclerView.addOnScrollListener(new StoreTabRecycleViewOnTouchListener(lookMoreItem, this));
                    ll_list.addView(view1);
                }
            }
        }
    }

    /**
     * Sizes the carousel from the screen width and fills it with one page per banner. The banner
     * height is (screen width − marginWidth in px) / aspectRatio. For example, on a 1080 px wide
     * screen where dip2px turns 30 into 90, the 10/3 banners are 990 × 0.3 = 297 px tall, and the
     * 1.725 banner is 990 / 1.725 ≈ 573.9, cast to 573 px.
     */
    private void loadBanner(View rootView, List<Banner> banners, float aspectRatio, float marginWidth, float margin) {
        // A null or empty list hides the whole container and returns, so the steps below run only
        // with at least one banner.
        rootView.setVisibility(banners == null || banners.isEmpty() ? View.GONE : View.VISIBLE);
        if (rootView.getVisibility() == View.GONE) return;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resources.getSystem() gives the display width in pixels, and the int cast drops the
        // fraction.
        layoutParams.height = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels - DensityUtil.dip2px(getContext(), marginWidth)) / aspectRatio);
        rootView.findViewById(R.id.banner_include_layout_id).setLayoutParams(layoutParams);

        final CircleIndicator circle_indicator = (CircleIndicator) rootView.findViewById(R.id.circle_indicator);
        final AutoScrollViewPager common_view_pager_id = (AutoScrollViewPager) rootView.findViewById(R.id.common_view_pager_id);
        // Old pages and the old adapter are removed before the new adapter is set, so a refresh
        // replaces the pages instead of adding to them.
        common_view_pager_id.removeAllViews();
        common_view_pager_id.setAdapter(null);
        common_view_pager_id.setAdapter(new BannerAdapter(getActivity(), banners, this, margin));
        common_view_pager_id.startAutoScroll(4000);
        if (banners != null) {
            circle_indicator.setCount(banners.size());
        }
        // The dot indicator shows only when there are two or more banners to page between.
        circle_indicator.setVisibility(banners == null || banners.size() < 2 ? View.GONE : View.VISIBLE);
    }


    /**
     * The receiver calls refresh whenever a local "tag_plan_tab_selected" broadcast is sent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tabSelectedReceiver = new TabSelectedReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(tabSelectedReceiver, new IntentFilter("tag_plan_tab_selected"));
    }

    /**
     * Dispatches by view id. The three welfare codes pass the flag pairs (true,false),
     * (false,true) and (false,false) to welfareCardItemOnClick. The bottom-button case sends all
     * three codes to the same handler. A code outside those three does nothing in either case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_welfare:
                WelfareData data = (WelfareData) v.getTag(R.id.common_data);
                if (data != null) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(data.getCode()))
                        welfareCardItemOnClick(data, true, false);
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(data.getCode()))
                        welfareCardItemOnClick(data, false, true);
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(data.getCode()))
                        welfareCardItemOnClick(data, false, false);
                }
                break;
            case R.id.iv_welfare:
                if (v.getTag(R.id.common_data) != null) {
                    // The tag must hold a Boolean here, because the cast unboxes it. true opens
                    // the members-only page and false opens the newcomer page.
                    boolean isVip = (Boolean) v.getTag(R.id.common_data);
                    v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(isVip ? "/app-activity-page/members-only.html" : "/app-activity-page/newcomer-benefits.html")));
                }
                break;
            case R.id.tv_more:
                onLookMore(v);
                break;
            case R.id.tv_more_welfare:
                // Positions 1, 2 and 3 stand for the welfare, article and cookbook "more" links.
                // Whoever listens for "tag_select_exp_tab" decides what each position means.
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("tag_select_exp_tab").putExtra("position", 1));
                break;
            case R.id.tv_more_article:
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("tag_select_exp_tab").putExtra("position", 2));
                break;
            case R.id.tv_more_cookbook:
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("tag_select_exp_tab").putExtra("position", 3));
                break;
            case R.id.tv_welfare_bottom:
                data = (WelfareData) v.getTag(R.id.common_data);
                if (data != null) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(data.getCode()))
                        welfareBottomRightItemOnClick(data);
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(data.getCode()))
                        welfareBottomRightItemOnClick(data);
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(data.getCode()))
                        welfareBottomRightItemOnClick(data);
                }
                break;
            case R.id.tv_more_Strategy:
                startActivity(new Intent(getApp(), StrategyActivity.class));
                break;
        }
    }

    /**
     * Sends the click statistic on its own thread before navigating, then opens a target chosen by
     * banner type. PAGE opens a web page, NATIVE builds an in-app intent from the URL and extra
     * (showing a toast when none exists), WEIMOB opens the shop, and MINI opens a mini program. A
     * type with no case does nothing.
     */
    @Override
    public void onClickBanner(final Banner banner) {
        new Thread(new BannerClickReq(banner.getId())).start();    // 发送banner点击统计
        switch (banner.getType()) {
            case PAGE:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(banner.getUrl())));
                break;
            case NATIVE:
                Intent jsonIntent = AppUtil.getJsonIntent(getContext(), banner.getUrl(), banner.getExtra());
                if (jsonIntent != null) {
                    startActivity(jsonIntent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case WEIMOB:
                startActivity(ShopActivity.newShopIntent(getContext(), banner.getUrl()));
                break;
            case MINI:
                WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                break;

            case GOODS:
                // The goods id type is compared as a string with the enum names. Taobao goods open
                // a detail page with the banner's pid, WX_MINI goods open the banner URL as a mini
                // program, and any other value does nothing.
                if (banner.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(getActivity(), banner.getGoodsId(), "taobao", banner.getTao_bao_pid(), "", "", "");
                } else if (banner.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                }
                break;
        }
    }

    /**
     * Unregisters the broadcast receiver so no further tab-selected broadcast triggers a refresh.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (tabSelectedReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tabSelectedReceiver);
            tabSelectedReceiver = null;
        }
    }


    /**
     * Every request failure only stops the spinner, so views keep whatever they showed before.
     */
    @Override
    public void onFailSession(String msg, int errorCode, int requestType, MultiLoader<?> multiLoader) {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each case casts o to the type that request produces. The spinner stops after every
     * successful result, so during a refresh it ends with the first answer even while other
     * requests are still pending.
     */
    @Override
    public void onParseSuccess(Object o, int requestType, MultiLoader<?> multiLoader) {
        // requestType identifies which request delivered the result
        switch (requestType) {

            case BannersReq.ID:
                if (getView() != null) {
                    // Uses a 10/3 aspect ratio with 30 subtracted from the width and a page margin
                    // of 5 run through dip2px.
                    loadBanner(getView().findViewById(R.id.banner_layout_id_2), (List<Banner>) o, 10 / 3F, 30, DensityUtil.dip2px(getContext(), 5));
                }
                break;
            case BannersMall2Req.ID:
                if (getView() != null) {
                    // Full-width banner with no margins, so its height is the screen width × 0.3,
                    // for example 324 px on a 1080 px screen.
                    loadBanner(getView().findViewById(R.id.banner_layout_id), (List<Banner>) o, 10 / 3F, 0, 0);
                }
                break;
            case Banners3Req.ID:
                if (getView() != null) {
                    loadBanner(getView().findViewById(R.id.banner_layout_id_3), (List<Banner>) o, 1.725F, 30, DensityUtil.dip2px(getContext(), 5));
                }
                break;
            // Only the adapter is touched, so this case needs no view check.
            case MainPagePlanReq.ID:
                MainPagePlan plan = (MainPagePlan) o;
                storeTabWelfareListAdapter.setPlan(plan);
                break;
            case HotGoodsHWReq.ID:
                initHotGoodsHWList((List<HotGoodsHW>) o);
                break;
            // The welfare title and list show only when the list is non-empty. The data is handed
            // to the adapter only while a view exists.
            case ServeShowDataReqV5.ID:
                List welfares = (List) o;
                if (getView() != null) {
                    if (welfares.size() > 0) {
                        getView().findViewById(R.id.ll_welfare_title)
                                .setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.rv_welfare)
                                .setVisibility(View.VISIBLE);

                    } else {
                        getView().findViewById(R.id.ll_welfare_title)
                                .setVisibility(View.GONE);
                        getView().findViewById(R.id.rv_welfare)
                                .setVisibility(View.GONE);
                    }

                    storeTabWelfareListAdapter.setData(welfares);
                }
                break;
            // The result of request type 446 is cast to a list and handed to the article adapter.
            case 446:
                List articles = (List) o;
                articleTopicListAdapter.setArticleTopics(articles);
                break;
        }
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }


    /**
     * Shows the spinner and fires every content request at once: articles, service data, hot
     * goods, the three stored banner requests, the cookbook first page and the main-page plan.
     * Each result then arrives separately in onParseSuccess.
     */
    private void refresh() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }
        new ArticleTopicListReq(5, this).startRequest();
        new ServeShowDataReqV5(this).startRequest();
        new HotGoodsHWReq(this, this).startRequest();

        if (null == bannersReq) {
            bannersReq = new BannersMallReq(this, this);
        } else {
            bannersReq.startRequest();
        }
        if (null == banners2Req) {
            banners2Req = new BannersMall2Req(this, this);
        } else {
            banners2Req.startRequest();
        }
        if (null == banners3Req) {
            banners3Req = new Banners3Req(this, this);
        } else {
            banners3Req.startRequest();
        }
        // Null until getView has built the cookbook list, in which case the cookbook reload is
        // skipped.
        if (null != cookBookAdapter) {
            cookBookAdapter.getRequest().loadFirstPage();
        }

        new MainPagePlanReq(this)
                .startRequest();
    }

    /**
     * Reads the HotGoodsHW tag set in initHotGoodsHWList and picks a destination from its type
     * string. "H5" opens a web page, "APP" builds an in-app intent (showing a toast when none
     * exists), and "WX_MINI" opens a mini program. A missing tag or any other type does nothing.
     */
    private void onLookMore(View v) {
        HotGoodsHW hw = (HotGoodsHW) v.getTag(R.id.common_data);
        if (hw != null) {
            switch (hw.getType()) {
                case "H5":
                    startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(hw.getUrl())));
                    break;
                case "APP":
                    Intent intent = AppUtil.getJsonIntent(getContext(), hw.getUrl(), hw.getExtra());
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        showToastMessage("没有该跳转的页面");
                    }
                    break;
                case "WX_MINI":
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), hw.getUrl());
                    break;
            }
        }

    }

    /**
     * A ready challenge goes through welfareCardStatusReady, a running one opens the welfare flow
     * screen for its code, and any other status does nothing.
     */
    private void welfareCardItemOnClick(WelfareData welfares, boolean canPauseTime, boolean weixinForward) {
        if (WelfareData.Status.STATUS_READY.getCode() == welfares.getStatus()) {
            welfareCardStatusReady(welfares);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == welfares.getStatus()) {
            startActivity(WelfareFlowActivity.newIntent(getActivity(), welfares.getCode()));
        }
    }


    /**
     * A ready challenge is handled as on the card. A running one opens the diet-plan
     * recommendation page when no plan name is set, and otherwise sends a local "tag_to_record"
     * broadcast.
     */
    private void welfareBottomRightItemOnClick(WelfareData welfares) {
        if (WelfareData.Status.STATUS_READY.getCode() == welfares.getStatus()) {
            welfareCardStatusReady(welfares);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == welfares.getStatus()) {
            if (TextUtils.isEmpty(welfares.getPlanName())) {
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl("/diet-plan/recommendation.html")));
            } else {
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_record"));
            }
        }
    }


    /**
     * A user who has not joined sees the tips dialog, shown through the child fragment manager. A
     * joined user gets the challenge page with the code in the query, for example
     * "/challenge/template.html?code=sevenDayNewUserGroup" before UrlUtil.getCanonicalUrl turns it
     * into a full URL.
     */
    private void welfareCardStatusReady(WelfareData welfares) {
        if (!welfares.isJoinFlag()) {
            new WelfareTipsFragment().show(getChildFragmentManager(), null);
        } else {
            startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s", welfares.getCode()))));
        }
    }

    /**
     * The first resume loads all content, and isOnce then blocks reloads on later resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isOnce) {
            refresh();
            isOnce = false;
        }
    }

    /**
     * Moves the dot indicator to follow the pager. The weak reference means the listener alone
     * does not keep the indicator reachable.
     */
    private static class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<CircleIndicator> wrCircle;

        public BannerPageChangeListener(CircleIndicator circleIndicator) {
            wrCircle = new WeakReference<>(circleIndicator);
        }

        @Override
        public void onPageSelected(int position) {
            wrCircle.get().setCurrentItem(position);
        }
    }

    /**
     * Static, and holding the fragment only weakly, so that a receiver registered with the
     * LocalBroadcastManager singleton does not by itself keep the fragment alive. Each received
     * broadcast reloads all content.
     */
    private static class TabSelectedReceiver extends BroadcastReceiver {
        private final WeakReference<ExperienceTabFragment> weakReference;

        public TabSelectedReceiver(ExperienceTabFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ExperienceTabFragment fragment = weakReference.get();
            fragment.refresh();
        }

    }

    /**
     * Reuses the shared scroll listener for hot-goods rows. When the base class calls
     * openCookBook, the RecyclerView is passed on to onLookMore, which reads the HotGoodsHW tag
     * set in initHotGoodsHWList.
     */
    private static class StoreTabRecycleViewOnTouchListener extends MainTabFragment.RecyclerScrollListener {
        private final WeakReference<ExperienceTabFragment> weakReference;

        StoreTabRecycleViewOnTouchListener(View lookMoreItem, ExperienceTabFragment tabFragment) {
            super(lookMoreItem);
            weakReference = new WeakReference<>(tabFragment);
        }

        @Override
        protected void openCookBook(RecyclerView recyclerView) {
            weakReference.get().onLookMore(recyclerView);
        }
    }
}
