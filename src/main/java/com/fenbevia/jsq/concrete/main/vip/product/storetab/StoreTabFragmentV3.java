/*
 * Drives a scrolling home tab showing the user's greeting and weights, today's calorie budget, a
 * weight chart, welfare challenge cards, a customized plan, two auto-scrolling banners, cookbooks,
 * article topics and server-defined product rows. getView builds the layout and wires click
 * handling, then onRefresh fires one request per section. Each request reports back through
 * onParseSuccess or onFailSession, which dispatch on the request code, fill the matching views
 * only while the fragment view exists, and stop the pull-to-refresh spinner. Two local-broadcast
 * receivers, registered in onAttach and removed in onDetach, re-run parts of that fetch when a
 * matching broadcast arrives. Clicks are handled in onClick, onClickBanner and onLookMore, which
 * open web pages, native activities, mini programs or dialogs, or broadcast "tag_to_plan".
 */
package com.fenbevia.jsq.concrete.main.vip.product.storetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.concrete.base.adapter.ArticleTopicListAdapter;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MainCookBookAdapterV2;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabV3ItemListAdapter;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabWelfareListAdapter;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.bean.HotGoodsHW;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.Strategy;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.ArticleTopicListReq;
import com.fenbevia.jsq.concrete.base.request.BannerClickReq;
import com.fenbevia.jsq.concrete.base.request.BannersMall2Req;
import com.fenbevia.jsq.concrete.base.request.BannersMallReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.HotGoodsHWReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.ServeShowDataReqV5;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.WeightRecordReq;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment2;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.concrete.main.vip.MainTabFragment;
import com.fenbevia.jsq.concrete.main.vip.NewsActivity;
import com.fenbevia.jsq.concrete.main.vip.RecordTabActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.concrete.mine.MineWeightActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.MyPercentProgressBar;
import com.fenbevia.jsq.widget.WeightLineChartV2;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The fragment is itself the listener for its views, its request callbacks, banner clicks,
 * pull-to-refresh and the leave-plan dialog's confirm, so every callback lands in this one
 * instance.
 */
public class StoreTabFragmentV3 extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>, BannerAdapter.OnClickBannerListener, SwipeRefreshLayout.OnRefreshListener, OnFailSessionObserver2, LeavePlanFragment.OnClickLeavePlanListener {

    /**
     * Local broadcast action; any sender using it makes RefreshWelfareItemReceiver re-fetch
     * welfare, user, weight and plan data, but not banners, cookbooks, articles or daily calories.
     */
    public static final String REFRESH_WELFARE_ITEM = "refresh_welfare_item";
    /**
     * Created by the first onRefresh call without being started; only later refreshes start it, so
     * the first banner load comes from the request started in initBanner.
     */
    private BannersMallReq bannersReq;
    /**
     * Same pattern as bannersReq, but built with the two-argument constructor.
     */
    private BannersMall2Req banners2Req;
    /**
     * Holds its own CookBookReq, which onRefresh reloads from the first page.
     */
    private MainCookBookAdapterV2 cookBookAdapter;
    private ArticleTopicListAdapter articleTopicListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Gets both the welfare list from ServeShowDataReqV5 and the plan from MainPagePlanReq.
     */
    private StoreTabWelfareListAdapter storeTabWelfareListAdapter;
    /**
     * Kept as a field so onDetach can unregister exactly the instance registered in onAttach.
     */
    private RefreshWelfareItemReceiver refreshWelfareItemReceiver;
    private RefreshCalReceiver refreshCalReceiver;

    /**
     * Scroll listener for the server-defined product rows; the weak reference lets the fragment be
     * collected even while a RecyclerView still holds this listener.
     */
    private static class StoreTabRecycleViewOnTouchListener extends MainTabFragment.RecyclerScrollListener {
        private final WeakReference<StoreTabFragmentV3> weakReference;

        StoreTabRecycleViewOnTouchListener(View view, StoreTabFragmentV3 storeTabFragment) {
            super(view);
            this.weakReference = new WeakReference<>(storeTabFragment);
        }

        /**
         * Called by the base listener instead of opening cookbooks; it passes the RecyclerView,
         * whose common_data tag holds its HotGoodsHW, so onLookMore opens that row's target.
         */
        @Override
        protected void openCookBook(RecyclerView view) {
            weakReference.get().onLookMore(view);
        }
    }

    /**
     * Moves the dot indicator to follow the pager's selected page, holding the indicator weakly so
     * the listener does not keep that view alive.
     */
    private static class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private final WeakReference<CircleIndicator> weakReference;

        public BannerPageChangeListener(CircleIndicator indicator) {
            this.weakReference = new WeakReference<>(indicator);
        }

        @Override
        public void onPageSelected(int position) {
            weakReference.get().setCurrentItem(position);
        }
    }

    /**
     * Prepares one banner block: hides it, sets the pager to auto-advance every 3000 ms in a cycle
     * without border animation, links it to its indicator, then starts the request so the data
     * arrives through onParseSuccess.
     */
    private void initBanner(View view, ListGet<Banner> request) {
        CircleIndicator indicator = view.findViewById(R.id.circle_indicator);
        AutoScrollViewPager pager = view.findViewById(R.id.common_view_pager_id);

        // Stays hidden if the request fails or returns nothing, because only loadBanner makes the
        // block visible again.
        view.setVisibility(View.GONE);
        pager.setBorderAnimation(false);
        pager.setInterval(3000);
        pager.setCycle(true);
        pager.addOnPageChangeListener(new BannerPageChangeListener(indicator));

        request.startRequest();
    }

    /**
     * Builds the tab's view tree, attaches click handling and the three horizontal lists, starts
     * both banner requests and then calls onRefresh for the rest; the views are filled later by
     * onParseSuccess.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root element's own layout attributes from the XML are
        // not applied here.
        View view = inflater.inflate(R.layout.store_tab_fragment_layout_v4, null);
        view.findViewById(R.id.user_icon).setOnClickListener(this);
        view.findViewById(R.id.tv_more_welfare).setOnClickListener(this);
        view.findViewById(R.id.tv_more_article).setOnClickListener(this);
        view.findViewById(R.id.v_calories).setOnClickListener(this);
        view.findViewById(R.id.rl_weight_top).setOnClickListener(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        view.findViewById(R.id.tv_more_cookbook).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_cookbook);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        // Asks for cookbooks with 5 as the CookBookReq argument; the adapter keeps that request
        // for the first-page reloads in onRefresh.
        cookBookAdapter = new MainCookBookAdapterV2(inflater.getContext(), new CookBookReq(5));
        recyclerView.setAdapter(cookBookAdapter);
        View lookMoreView = view.findViewById(R.id.look_more_item);
        // The plain base listener is used here, not StoreTabRecycleViewOnTouchListener, so the
        // cookbook row does not go through onLookMore.
        recyclerView.addOnScrollListener(new MainTabFragment.RecyclerScrollListener(lookMoreView));

        // Starts with no data; onParseSuccess later supplies the welfare list and the plan.
        storeTabWelfareListAdapter = new StoreTabWelfareListAdapter(this, null);
        RecyclerView rvWelfare = view.findViewById(R.id.rv_welfare);
        rvWelfare.setAdapter(storeTabWelfareListAdapter);
        rvWelfare.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // Starts empty until ArticleTopicListReq returns its topics.
        articleTopicListAdapter = new ArticleTopicListAdapter(getContext(), null);
        RecyclerView rvArticleTopic = view.findViewById(R.id.rv_article);
        rvArticleTopic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvArticleTopic.setAdapter(articleTopicListAdapter);

        //banner
        initBanner(view.findViewById(R.id.banner_layout_id), new BannersMallReq(this, this));
        // Both banner requests are already started inside initBanner before onRefresh runs below.
        initBanner(view.findViewById(R.id.banner_layout_id_2), new BannersMall2Req(this, this));
        view.findViewById(R.id.tv_programme).setOnClickListener(this);
        view.findViewById(R.id.tv_heat).setOnClickListener(this);
        // Shows the spinner and starts the remaining section requests as soon as the view exists.
        onRefresh();
        return view;
    }

    /**
     * Registers both receivers for the span between attach and detach; getContext() returns the
     * attached context once super.onAttach has run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        refreshCalReceiver = new RefreshCalReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshCalReceiver, new IntentFilter("refresh_daily_meal"));

        refreshWelfareItemReceiver = new RefreshWelfareItemReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshWelfareItemReceiver, new IntentFilter(StoreTabFragmentV3.REFRESH_WELFARE_ITEM));
    }

    /**
     * Re-fetches the welfare cards, greeting and weights, weight chart and custom plan when a
     * REFRESH_WELFARE_ITEM broadcast arrives; results come back through onParseSuccess like a
     * normal refresh.
     */
    private static class RefreshWelfareItemReceiver extends BroadcastReceiver {
        private final WeakReference<StoreTabFragmentV3> weakReference;

        public RefreshWelfareItemReceiver(StoreTabFragmentV3 storeTabFragmentV3) {
            weakReference = new WeakReference<>(storeTabFragmentV3);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once per broadcast so all four requests report to the same fragment instance.
            StoreTabFragmentV3 storeTabFragmentV3 = weakReference.get();
            //福利
            new ServeShowDataReqV5(storeTabFragmentV3).startRequest();
            //基本信息
            new UserReq(storeTabFragmentV3).startRequest();
            //体重
            new WeightRecordReq(0, storeTabFragmentV3).startRequest();
            // 定制计划
            new MainPagePlanReq(storeTabFragmentV3).startRequest();
        }
    }

    /**
     * Reloads only today's calorie summary when a "refresh_daily_meal" broadcast arrives.
     */
    private static class RefreshCalReceiver extends BroadcastReceiver {
        private final WeakReference<StoreTabFragmentV3> weakReference;

        public RefreshCalReceiver(StoreTabFragmentV3 storeTabFragmentV3) {
            weakReference = new WeakReference<>(storeTabFragmentV3);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StoreTabFragmentV3 storeTabFragmentV3 = weakReference.get();
            // Uses the device's current date, so a broadcast after midnight loads the new day.
            new DailyDataReq(LocalDate.now(), storeTabFragmentV3).startRequest();
        }
    }

    /**
     * Reports the click, then navigates by banner type; the report is sent whether or not a
     * navigation target exists.
     */
    @Override
    public void onClickBanner(Banner banner) {
        // BannerClickReq runs as a Runnable on its own thread, so sending the report does not hold
        // up navigation.
        new Thread(new BannerClickReq(banner.getId())).start();
        switch (banner.getType()) {
            case PAGE:
                // PAGE banners open in the in-app web view with the URL passed through
                // getCanonicalUrl.
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(banner.getUrl())));
                break;
            case NATIVE:
                // NATIVE banners describe the target as a url plus extra; a null intent means no
                // matching screen, which the user sees as a toast.
                Intent intent = AppUtil.getJsonIntent(getContext(), banner.getUrl(), banner.getExtra());
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case WEIMOB:
                // WEIMOB banners open the shop screen at the banner URL.
                startActivity(ShopActivity.newShopIntent(getContext(), banner.getUrl()));
                break;
            case MINI:
                // MINI banners launch a WeChat mini program at the banner URL through the
                // application object.
                WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());

                break;
            case GOODS:
                // GOODS banners branch on the goods-id type; any type other than TAO_BAO and
                // WX_MINI does nothing.
                if (banner.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {
                    // Opens the goods detail with the banner's goods id and pid; the trailing
                    // empty strings are passed as given.
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(getActivity(), banner.getGoodsId(), "taobao", banner.getTao_bao_pid(), "", "", "");
                } else if (banner.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                }
                break;
        }
    }

    /**
     * Rebuilds the product rows from scratch on each HotGoodsHWReq result, adding one titled
     * horizontal list per category that has at least one item; categories with empty data get no
     * row at all.
     */
    private void initHotGoodsHWList(List<HotGoodsHW> list) {
        if (getView() != null) {
            LinearLayout goodHWLayout = (LinearLayout) getView().findViewById(R.id.ll_list);
            // Clearing first keeps repeated refreshes from stacking duplicate rows.
            goodHWLayout.removeAllViews();
            for (HotGoodsHW info : list) {
                if (info.getData().size() > 0) {
                    View view = getLayoutInflater().inflate(R.layout.store_tab_fragment_v3_item_list_layout, null);
                    ((TextView) view.findViewById(R.id.tv_title)).setText(info.getClassify());
                    // The same HotGoodsHW is tagged on the More button and on the RecyclerView, so
                    // onLookMore finds the target whether a tap or the scroll listener triggers
                    // it.
                    view.findViewById(R.id.tv_more).setTag(R.id.common_data, info);
                    view.findViewById(R.id.tv_more).setOnClickListener(this);
                    RecyclerView recyclerView = view.findViewById(R.id.recycle);
                    recyclerView.setTag(R.id.common_data, info);
                    recyclerView.setLayoutManager(new LinearLayoutManager(goodHWLayout.getContext(), RecyclerView.HORIZONTAL, false));
                    recyclerView.setAdapter(new StoreTabV3ItemListAdapter(goodHWLayout.getContext(), info.getData()));
                    View lookMoreView = view.findViewById(R.id.look_more_item);
                    // Each row gets its own listener bound to its own look-more view.
                    recyclerView.addOnScrollListener(new StoreTabRecycleViewOnTouchListener(lookMoreView, this));
                    goodHWLayout.addView(view);
                }
            }
        }
    }

    /**
     * Shows the spinner and fires every section request in parallel; whichever request answers
     * first, success or failure, turns the spinner off, so other sections may still be loading
     * after it disappears.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Requests 5 article topics for the horizontal topic row.
        new ArticleTopicListReq(5, this).startRequest();
        //热门活动
        new ServeShowDataReqV5(this).startRequest();
        new HotGoodsHWReq(this, this).startRequest();
        // On the first call the field is null, so a request is built but not started here;
        // initBanner already started one. Later calls restart the stored request.
        if (bannersReq == null) {
            bannersReq = new BannersMallReq(this);
        } else {
            bannersReq.startRequest();
        }
        if (banners2Req == null) {
            banners2Req = new BannersMall2Req(this, this);
        } else {
            banners2Req.startRequest();
        }

        // Null only if onRefresh runs before getView has built the adapter.
        if (cookBookAdapter != null) {
            cookBookAdapter.getRequest().loadFirstPage();
        }
        new UserReq(this).startRequest();
        // Today's calorie budget and intake, rendered in the DailyDataReq case.
        new DailyDataReq(LocalDate.now(), this).startRequest();
        // The 0 argument is passed to the weight chart request as is; its points are reversed
        // before drawing.
        new WeightRecordReq(0, this).startRequest();
        // 定制计划
        new MainPagePlanReq(this).startRequest();
    }

    /**
     * Opens a product row's target from the HotGoodsHW tagged on the view: H5 opens a web page,
     * APP builds a native intent or shows a toast when none matches, WX_MINI launches a mini
     * program; a missing tag or any other type does nothing.
     */
    private void onLookMore(View v) {
        HotGoodsHW info = (HotGoodsHW) v.getTag(R.id.common_data);
        if (info != null) {
            switch (info.getType()) {
                case "H5":
                    startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(info.getUrl())));
                    break;
                case "APP":
                    Intent intent = AppUtil.getJsonIntent(getContext(), info.getUrl(), info.getExtra());
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        showToastMessage("没有该跳转的页面");
                    }
                    break;
                case "WX_MINI":
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), info.getUrl());
                    break;
            }
        }

    }

    /**
     * Dispatches every click wired to this fragment by view id; several ids share a branch, and
     * ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon:
            case R.id.ll_bj_home: {
                // Reads the locally stored profile for the current uid; if no current weight is
                // stored, the tap does nothing.
                UserInfoCfg config = new UserInfoCfg(getApp(), getApp().getUid());
                if (config.getCurrentWeight() != null) {
                    Intent intent = new Intent(getActivity(), ModTargetDetailActivityV2.class);
                    // Packs expected weight, plan type, birthday, current weight, height and
                    // gender into a BasicInfoBean; intValue cuts the height to an int, so 170.9
                    // becomes 170.
                    BasicInfoBean basicInfoBean = new BasicInfoBean(new BigDecimal(config.getExpectWeight()),
                            new InfoBean(config.getPlanType(), new BasicBean(config.getBirthday(),
                                    new BigDecimal(config.getCurrentWeight()), new BigDecimal(config.getHeight()).intValue(), config.getGender())));
                    intent.putExtra("bundle", basicInfoBean);
                    intent.putExtra("edit", "edit");
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_programme:
                // Opens the meal plan for today's date.
                startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
                break;
            case R.id.common_search:
                new SearchFoodFragment2().show(getChildFragmentManager(), null);
                break;
            case R.id.ll_plan:
                // This branch only broadcasts "tag_to_plan"; showing the plan is left to whichever
                // receiver handles that action.
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_plan"));
                break;
            case R.id.ll_customized: {  // 定制计划相关点击事件
                // Reads the MainPagePlan from the view's common_data tag; an empty id builds the
                // intro URL from getPersonalizedPlanId, otherwise a confirm dialog opens whose
                // confirm lands in onClickLeavePlan.
                MainPagePlan mainPagePlan = (MainPagePlan) v.getTag(R.id.common_data);
                if (TextUtils.isEmpty(mainPagePlan.getId())) { // 无定制计划，需要跳转到web的页面
                    startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(
                            String.format(Locale.CHINA, "/diet-plan/plan-intro.html?systemPlanId=%s", mainPagePlan.getPersonalizedPlanId())
                    )));
                } else {                                        // 有定制计划，需要展示dialog
                    // The dialog's texts are passed as string resources under the "content",
                    // "left" and "right" arguments.
                    LeavePlanFragment fragment = new LeavePlanFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", getResources().getString(R.string.tips109));
                    bundle.putString("left", getResources().getString(R.string.common_cancel));
                    bundle.putString("right", getResources().getString(R.string.tips110));
                    fragment.setArguments(bundle);
                    fragment.show(getChildFragmentManager(), null);
                }
                break;
            }
            // The calorie row, calorie card and progress bar all open the record tab.
            case R.id.ll_record:
            case R.id.v_calories:
            case R.id.my_progress_bar:
                startActivity(new Intent(getContext(), RecordTabActivity.class));
                break;
            // The weight row, weight header and chart all open the weight screen.
            case R.id.ll_weight:
            case R.id.rl_weight_top:
            case R.id.weight_line_chat:
                startActivity(new Intent(getContext(), MineWeightActivity.class));
                break;
            case R.id.tv_guidance:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/diet-guidance/intro.html")));
                break;
            case R.id.tv_heat: {
                // Reads the stored VIP level for the current uid; levels 4 and 6 go straight to
                // photo capture for the meal type of the current hour, wrapped in a camera
                // permission check, and every other level sees the calorie-calculation intro page.
                VipCfg cfg = new VipCfg(getApp(), getApp().getUid());
                int vip = cfg.getVip();
                if (vip == 4 || vip == 6) {
                    startActivity(CheckCamPermissionActivity.newPermissionIntent(getContext(), JSQPicCaptureActivity.getCaptureIntent(getContext(), LocalDate.now(), JSQUtil.getMealType(LocalDateTime.now().getHour()))));
                } else {
                    startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/calorie-calculation-intro/index.html")));
                }
            }
            break;
            case R.id.tv_vip_group:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip/communities.html")));
                break;
            case R.id.tv_more: {
                onLookMore(v);
            }
            break;
            case R.id.tv_more_cookbook:
                startActivity(new Intent(getApp(), CookBookActivity.class));
                break;
            case R.id.tv_more_Strategy:
                startActivity(new Intent(getApp(), StrategyActivity.class));
                break;
            case R.id.tv_more_article:
                startActivity(new Intent(getContext(), ArticleTopicListActivity.class));
                break;
            // Both strategy cards carry a Strategy tag whose id is put into the article URL.
            case R.id.strategy_item:
            case R.id.strategy_item_2: {
                Strategy info = (Strategy) v.getTag(R.id.common_data);
                v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/article/weight-loss/index.html?id=%s",
                                info.getId()))));
            }
            break;
            case R.id.iv_welfare: {
                // The tag is a Boolean choosing the members-only page when true and the newcomer
                // page when false; an untagged image ignores the tap.
                if (v.getTag(R.id.common_data) != null) {
                    boolean isVip = (boolean) v.getTag(R.id.common_data);
                    v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                            UrlUtil.getCanonicalUrl(
                                    isVip ? "/app-activity-page/members-only.html"
                                            : "/app-activity-page/newcomer-benefits.html"))); // 活动介绍地址
                }
            }
            break;
            case R.id.iv_information:
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            // Each known welfare code maps to a pair of flags for WelfareFlowActivity: seven-day
            // gives (true, false), fourteen-day (false, true), twenty-eight-day (false, false); a
            // missing tag or any other code does nothing.
            case R.id.card_welfare: {
                WelfareData welfareData = (WelfareData) v.getTag(R.id.common_data);
                if (welfareData != null) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(welfareData.getCode())) {
                        welfareCardItemOnClick(welfareData, true, false);
                    }
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(welfareData.getCode())) {
                        welfareCardItemOnClick(welfareData, false, true);
                    }
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(welfareData.getCode())) {
                        welfareCardItemOnClick(welfareData, false, false);
                    }
                }
            }
            break;
            case R.id.tv_more_welfare:
                // Same broadcast action as the plan branches, but with an int extra "id" of 1.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("tag_to_plan").putExtra("id", 1));
                break;
            // All three known codes go to the same handler; an unknown code or a missing tag does
            // nothing.
            case R.id.tv_welfare_bottom: {
                WelfareData welfareData = (WelfareData) v.getTag(R.id.common_data);
                if (welfareData != null) {
                    if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(welfareData.getCode())) {
                        welfareBottomRightItemOnClick(welfareData);
                    }
                    if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(welfareData.getCode())) {
                        welfareBottomRightItemOnClick(welfareData);
                    }
                    if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(welfareData.getCode())) {
                        welfareBottomRightItemOnClick(welfareData);
                    }
                }
            }
            break;
        }
    }

    /**
     * Ready status goes to the join-or-challenge logic; playing status opens plan recommendations
     * when there is no plan name and otherwise broadcasts "tag_to_plan"; any other status is
     * ignored.
     */
    private void welfareBottomRightItemOnClick(WelfareData welfareData) {  // 福利卡底部按钮点击事件
        if (WelfareData.Status.STATUS_READY.getCode() == welfareData.getStatus()) {    //准备中
            welfareCardStatusReady(welfareData);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == welfareData.getStatus()) {   //进行中
            if (TextUtils.isEmpty(welfareData.getPlanName())) {   // 无计划跳转计划推荐页面
                startActivity(BaseWebActivity.getWebIntent(getContext(),
                        UrlUtil.getCanonicalUrl("/diet-plan/recommendation.html")));  //计划推荐地址
            } else {
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_plan"));
            }
        }
    }

    /**
     * Ready status uses the same join logic as the bottom button; playing status opens
     * WelfareFlowActivity with today's clock-in state, end date, the two duration flags, secret
     * code and customer-service image; other statuses do nothing.
     */
    private void welfareCardItemOnClick(WelfareData welfareData, boolean is7DayJoinTheRegiment, boolean is14DayJoinTheRegiment) { // 福利卡 点击事件
        if (WelfareData.Status.STATUS_READY.getCode() == welfareData.getStatus()) {    //准备中
            welfareCardStatusReady(welfareData);
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == welfareData.getStatus()) {   //进行中
            startActivity(WelfareFlowActivity.newIntent(getActivity(), welfareData.isIfDayClock(), welfareData.getEndDate(),
                    is7DayJoinTheRegiment, is14DayJoinTheRegiment, welfareData.getSecretCode(), welfareData.getCustomerServiceImg()));
        }
    }

    // 准备中的点击事件
    private void welfareCardStatusReady(WelfareData welfareData) {
        // If the user has not joined, the join dialog opens and the method stops; a joined user
        // goes to the challenge page for this code.
        if (!welfareData.isJoinFlag()) {  // 未加团时弹出加团弹窗
            WelfareTipsFragment newFragment = new WelfareTipsFragment();
            newFragment.show(getChildFragmentManager(), null);
            return;
        }
        // The welfare code becomes the code query parameter, for example
        // code=sevenDayNewUserGroup.
        startActivity(BaseWebActivity.getWebIntent(getContext(),
                UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s",
                        welfareData.getCode())))); //加团之后跳转挑战页面
    }

    // 初始化福利卡的item
    private View setWelfareItem(View view, WelfareData welfareData, boolean sevenDaysHeadImgBackground,
                                boolean fourteenDaysHeadImgBackground) {  // 准备中或者进行中的item
        // The two flags become the image's selected and enabled states, giving each challenge
        // length its own combination: seven-day selected, fourteen-day enabled, twenty-eight-day
        // neither.
        view.findViewById(R.id.iv_welfare).setSelected(sevenDaysHeadImgBackground);
        view.findViewById(R.id.iv_welfare).setEnabled(fourteenDaysHeadImgBackground);

        TextView tvTitle = view.findViewById(R.id.tv_welfare_title);
        tvTitle.setText(welfareData.getChallengeName());
        // Ready cards show the description, participant count and up to five joined-user avatars;
        // playing cards show clock-in progress, end date, plan name and the bottom button; any
        // other status leaves the shared views as they were.
        if (welfareData.getStatus() == WelfareData.Status.STATUS_READY.getCode()) {   // 准备中
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);

            view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            view.findViewById(R.id.tv_playing).setVisibility(View.GONE);

            ((TextView) view.findViewById(R.id.tv_welfare_desc)).setText(welfareData.getIntroduction());
            ((TextView) view.findViewById(R.id.tv_welfare_num)).setText(welfareData.getInitCount() + "名用户参与");
            // Only indexes 0 to 4 have avatar views; any further images are looped over but not
            // loaded.
            for (int i = 0; i < welfareData.getJoinUserImg().size(); i++) {
                switch (i) {
                    case 0:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(i), view.findViewById(R.id.iv_welfare_top_head));
                        break;
                    case 1:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(i), view.findViewById(R.id.iv_welfare_top_head2));
                        break;
                    case 2:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(i), view.findViewById(R.id.iv_welfare_top_head3));
                        break;
                    case 3:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(i), view.findViewById(R.id.iv_welfare_top_head4));
                        break;
                    case 4:
                        ImageUtil.getInstance().loadImage(welfareData.getJoinUserImg().get(i), view.findViewById(R.id.iv_welfare_top_head5));
                        break;
                }
            }
        } else if (welfareData.getStatus() == WelfareData.Status.STATUS_PLAYING.getCode()) { // 已开始
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);

            view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            view.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_playing).setVisibility(View.VISIBLE);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.group_1921, null), null);

            // One builder is reused for two texts; clockNum 3 and sumDay 7 give "打卡进度(3/7)", and
            // then the builder is emptied for the end date.
            StringBuilder sbClockProgress = new StringBuilder();
            ((TextView) view.findViewById(R.id.tv_welfare_clock_progress)).setText(sbClockProgress.append("打卡进度(")
                    .append(welfareData.getClockNum()).append("/").append(welfareData.getSumDay()).append(")"));

            // Cleared so the end date text does not carry the progress text.
            sbClockProgress.delete(0, sbClockProgress.length());
            // With no end date the builder stays empty, and the end date view gets empty text.
            if (!TextUtils.isEmpty(welfareData.getEndDate())) {
                // The end date is parsed in yyyy-MM-dd form and shown as yyyy.MM.dd after the
                // "有效期至" prefix.
                sbClockProgress.append("有效期至")
                        .append(LocalDate.parse(welfareData.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                .format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
            }
            ((TextView) view.findViewById(R.id.tv_welfare_end_date)).setText(sbClockProgress);
            if (!TextUtils.isEmpty(welfareData.getPlanName())) {   // 有计划名  显示今天是否打卡
                ((TextView) view.findViewById(R.id.tv_welfare_plan_name)).setText(welfareData.getPlanName());
                ((TextView) view.findViewById(R.id.tv_welfare_bottom)).setText(welfareData.isIfDayClock() ? R.string.tips85 : R.string.tips84);
            } else {                                                    // 无计划
                ((TextView) view.findViewById(R.id.tv_welfare_plan_name)).setText("无");
                ((TextView) view.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips129);
            }
            // If the user clocked in today, the button is selected with grey text; otherwise it is
            // unselected with white text.
            view.findViewById(R.id.tv_welfare_bottom).setSelected(welfareData.isIfDayClock());
            ((TextView) view.findViewById(R.id.tv_welfare_bottom)).setTextColor(getResources().getColor(
                    welfareData.isIfDayClock() ? R.color.color_777777 : R.color.colorWhite));
        }
        return view;
    }

    // 更新福利卡的数据
    private View upDataWelfareData(View view, WelfareData welfareData) {
        // Tags the card and its bottom button with the data so onClick can read it, loads the
        // background, then fills the card by code; without a fragment view the view comes back
        // untouched, and with an unknown code it comes back only tagged.
        if (getView() != null) {
            view.findViewById(R.id.card_welfare).setTag(R.id.common_data, welfareData);
            view.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, welfareData);
            view.findViewById(R.id.card_welfare).setOnClickListener(this);
            view.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);

            ImageUtil.getInstance().loadImage(welfareData.getBackgroundImg(), view.findViewById(R.id.iv_welfare));
            if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(welfareData.getCode())) {
                return setWelfareItem(view, welfareData, true, false);
            }
            if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(welfareData.getCode())) {
                return setWelfareItem(view, welfareData, false, true);
            }
            if (WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(welfareData.getCode())) {
                return setWelfareItem(view, welfareData, false, false);
            }
        }
        return view;
    }

    /**
     * Shows the block only for a non-empty list and sets the banner height to (screen width minus
     * padding) divided by scale: a 1080 px screen with padding 0 and scale 3.3333333 gives 324 px.
     */
    private void loadBanner(View view, List<Banner> list, float scale, float padding, float margin) {
        view.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        if (view.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels -
                    DensityUtil.dip2px(getContext(), padding)) / scale);

            view.findViewById(R.id.banner_include_layout_id).setLayoutParams(layoutParams);
            CircleIndicator indicator = view.findViewById(R.id.circle_indicator);
            AutoScrollViewPager pager = view.findViewById(R.id.common_view_pager_id);

            // The old views and adapter are dropped before the new adapter is set, so each result
            // replaces the previous pages instead of adding to them.
            pager.removeAllViews();
            pager.setAdapter(null);
            pager.setAdapter(new BannerAdapter(getActivity(), list, this, margin));
            // Auto-scroll starts again on every load, with 4000 passed here against the 3000 given
            // to setInterval in initBanner.
            pager.startAutoScroll(4000);

            if (list != null) {
                indicator.setCount(list.size());
            }

            // A single banner hides the dots; two or more show them.
            indicator.setVisibility(list == null || list.size() < 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Unregisters both receivers registered in onAttach; nulling the fields keeps a later call
     * from unregistering them a second time.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (refreshWelfareItemReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshWelfareItemReceiver);
            refreshWelfareItemReceiver = null;
        }
        if (refreshCalReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshCalReceiver);
            refreshCalReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes each successful result by request code; branches that touch views check getView()
     * first because results may arrive after the view is gone, and the spinner stops at the end
     * for every code except a null weight list.
     */
    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {
            case ArticleTopicListReq.ID:
                List articleTopicList = (List) data;
                articleTopicListAdapter.setArticleTopics(articleTopicList);
                break;
            case DailyDataReq.ID:
                // Builds the title followed by a grey "（目标N千卡）", then the remaining budget: advice
                // 1500 and intake 600 give 900 plus the k_calories string, enlarged 1.3 times,
                // coloured and bold.
                DailyData dailyData = (DailyData) data;
                if (getView() != null) {
                    StringBuilder sbSuggest = new StringBuilder();
                    sbSuggest.append("（目标").append(dailyData.getCaloriesAdvice()).append("千卡）");
                    SpannableString ssSuggest = new SpannableString(sbSuggest);
                    ssSuggest.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color)), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tv_calories = getView().findViewById(R.id.tv_calories);
                    tv_calories.setText(getResources().getString(R.string.main_tab_hint15));
                    tv_calories.append(ssSuggest);

                    sbSuggest.delete(0, sbSuggest.length());
                    // The remainder goes negative when intake exceeds the advice; 1500 minus 1800
                    // gives -300.
                    sbSuggest.append(dailyData.getCaloriesAdvice() - dailyData.getCal()).append(getResources().getString(R.string.k_calories));
                    ssSuggest = new SpannableString(sbSuggest);
                    ssSuggest.setSpan(new RelativeSizeSpan(1.3F), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssSuggest.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FAAD00)), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssSuggest.setSpan(new StyleSpan(Typeface.BOLD), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tv_calorie = getView().findViewById(R.id.tv_calorie);
                    tv_calorie.setText(getResources().getString(R.string.tips98));
                    tv_calorie.append(ssSuggest);

                    MyPercentProgressBar myPercentProgressBar = getView().findViewById(R.id.my_progress_bar);
                    myPercentProgressBar.setTextVisibility(false);
                    // The bar's max is the advised calories and its progress the calories eaten.
                    myPercentProgressBar.setMax(dailyData.getCaloriesAdvice());
                    myPercentProgressBar.setProgress(dailyData.getCal());

                }
                break;
            case ServeShowDataReqV5.ID:
                List<WelfareData> welfareDataList = (List<WelfareData>) data;
                if (getView() != null) {
                    // An empty list hides the welfare title and list, but the adapter still
                    // receives it.
                    if (welfareDataList.size() > 0) {
                        getView().findViewById(R.id.ll_welfare_title).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.rv_welfare).setVisibility(View.VISIBLE);
                    } else {
                        getView().findViewById(R.id.ll_welfare_title).setVisibility(View.GONE);
                        getView().findViewById(R.id.rv_welfare).setVisibility(View.GONE);
                    }
                    storeTabWelfareListAdapter.setData(welfareDataList);
                }
                break;
            // This code fills the first banner block at scale 3.3333333 with no padding or margin;
            // the BannersReq.ID case fills the second block with padding 30 and a margin from
            // dip2px of 5.
            case BannersMall2Req.ID:
                if (getView() != null) {
                    loadBanner(getView().findViewById(R.id.banner_layout_id), (List<Banner>) data, 3.3333333f, 0, 0);
                }
                break;
            case BannersReq.ID:
                if (getView() != null) {
                    loadBanner(getView().findViewById(R.id.banner_layout_id_2), (List<Banner>) data, 3.3333333f, 30,
                            DensityUtil.dip2px((getContext()), 5f));
                }
                break;
            // Fills the greeting, the grey target weight and the enlarged current weight, each
            // with one decimal so 55 shows as 55.0, then loads the avatar with a placeholder
            // chosen by gender.
            case UserReq.ID:
                User user = (User) data;
                if (getView() != null) {
                    StringBuilder sbName = new StringBuilder();
                    ((TextView) getView().findViewById(R.id.tv_user_name)).setText(sbName.
                            append("你好，").append(user.getName()));

                    sbName.delete(0, sbName.length());
                    // sbSuggest holds only the formatted number, so it can be placed inside the
                    // grey target text and then reused for the current weight.
                    StringBuilder sbSuggest = new StringBuilder().append(String.format(Locale.CHINA, "%.1f", new BigDecimal(user.getExpectWeight()).doubleValue()));
                    sbName.append("（目标").append(sbSuggest).append("kg）");
                    SpannableString ssSuggest = new SpannableString(sbName);
                    ssSuggest.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color)), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tv_start_weight = getView().findViewById(R.id.tv_start_weight);
                    tv_start_weight.setText(getResources().getString(R.string.tips97));
                    tv_start_weight.append(ssSuggest);

                    sbName.delete(0, sbName.length());
                    sbSuggest.delete(0, sbSuggest.length());
                    sbSuggest.append(String.format(Locale.CHINA, "%.1f", new BigDecimal(user.getNowWeight()).doubleValue())).append(getResources().getString(R.string.kg));
                    ssSuggest = new SpannableString(sbSuggest);
                    ssSuggest.setSpan(new RelativeSizeSpan(1.3F), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //文本放大1.3倍
                    ssSuggest.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FAAD00)), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //文本颜色
                    ssSuggest.setSpan(new StyleSpan(Typeface.BOLD), 0, ssSuggest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //文本字体样式
                    TextView tv_weight = getView().findViewById(R.id.tv_weight);
                    tv_weight.setText(getResources().getString(R.string.tips195));
                    tv_weight.append(ssSuggest);
                    // Gender "F" picks the female placeholder; any other value uses the male one.
                    ImageUtil.getInstance().loadImage(user.getIcon(),
                            user.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, (ImageView) getView().findViewById(R.id.user_icon));
                }
                break;
            // A success with request code 343 triggers a new welfare fetch, whose result arrives
            // in the ServeShowDataReqV5 case.
            case 343:
                new ServeShowDataReqV5(this).startRequest(); //重新获取福利数据
                break;
            case HotGoodsHWReq.ID:
                List<HotGoodsHW> hotGoodsHW = (List<HotGoodsHW>) data;
                initHotGoodsHWList(hotGoodsHW);
                break;
            case WeightRecordReq.ID: //获取用户体重曲线
                // A null list returns at once, which leaves the refresh spinner running until
                // another request ends.
                List<WeightChatData> weightChatData = (List<WeightChatData>) data;
                if (weightChatData == null) {
                    return;
                }
                List<BigDecimal> weightList = new ArrayList<>(weightChatData.size());
                // Walks the list backwards, so the chart gets the points in reverse order, and
                // moves each weight's decimal point three places left, so 65500 becomes 65.500.
                for (int i = weightChatData.size() - 1; i >= 0; i--) {
                    weightList.add(BigDecimal.valueOf(weightChatData.get(i).getWeight()).movePointLeft(3));
                }
                if (getView() != null) {
                    ((WeightLineChartV2) getView().findViewById(R.id.weight_line_chat)).setList(weightList);
                }
                break;
            case MainPagePlanReq.ID:  //首页定制计划
                // The plan goes straight to the welfare adapter without a view check, since only
                // the adapter is touched.
                MainPagePlan mainPagePlan = (MainPagePlan) data;
                storeTabWelfareListAdapter.setPlan(mainPagePlan);
                break;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Any failure only stops the spinner; no message is shown and every section keeps its last
     * content.
     */
    @Override
    public void onFailSession(String message, int errCode, int requestCode, MultiLoader<?> loader) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    // 离开计划弹框的确认回调
    @Override
    public void onClickLeavePlan() {
        // Confirming sends "tag_to_plan", the same action used by the plan row and by the playing
        // welfare button that has a plan.
        LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_plan"));
    }
}
