/*
 * Builds the member home tab: a pull-to-refresh list whose header holds a rotating banner pager,
 * shortcut buttons, today's calorie summary with a progress bar and a weight line chart, with a
 * hot-goods list below it. Requests are started from getView and onResume with this fragment as
 * their observer, and onParseSuccess routes each parsed result by its request tag to the matching
 * header widgets, then stops the refresh spinner. Local broadcasts registered in onAttach and
 * removed in onDetach trigger a VIP re-request, a plan re-request, or a RecordWeightFragment whose
 * onDailyMealSetWeight callback reloads the weight records. Two nested listeners open the cookbook
 * screen when the user keeps swiping past the last item of a list.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.HotGoodsAdapter;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.BannerClickReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq2;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.base.request.WeightRecordReq;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment2;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.mine.MineWeightActivity;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.HeadFootGridLayoutManager;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

/**
 * @说明：会员首页fragment
 */
@PageCodeProvider(getPageCode = "record_vip")
public class MainTabFragment extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>,
        HotGoodsAdapter.OnItemClickListener, RecordWeightFragment.OnDailyMealListener,
        BannerAdapter.OnClickBannerListener,
        ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Public local broadcast action; receiverReflashPlan answers it by starting a new
     * MainPagePlanReq, so any screen can ask this tab to reload its plan.
     */
    public static final String TAG_REFLASHPLAN = "REFLASH_PLAN";
    /**
     * Public local broadcast action sent by the weight-update button in onClick and handled by
     * ReceiverUpDataWeight, which adds a RecordWeightFragment to this fragment.
     */
    public static final String TAG_SHOW_FRAGMENT_UPDATA_WEIGHT = "show_fragment_updata_weight";
    private CircleIndicator circleIndicator;
    private AutoScrollViewPager pager;
    private TextView tvAdv;//推荐信息
    private TextView tvCal;
    private TextView tvCal2;
    private TextView tvCal3;
    /**
     * Banner request kept across resumes; it stays null until the first onResume stores a
     * BannersReq2 in it.
     */
    private BannersReq bannersReq;
    private View bannerLayout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Listens for the "buyVip" action and starts a VipReq; the guard drops broadcasts that arrive
     * while the fragment has no activity or is not added.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            new VipReq(MainTabFragment.this).startRequest();
        }
    };
    /**
     * Listens for TAG_REFLASHPLAN and starts a MainPagePlanReq, with the same attached-state guard
     * as the receiver above.
     */
    private BroadcastReceiver receiverReflashPlan = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            new MainPagePlanReq(MainTabFragment.this).startRequest();
        }
    };
    /**
     * Created in onAttach for each attach and set to null in onDetach after it is unregistered.
     */
    private ReceiverUpDataWeight receiverUpDataWeight;
    /**
     * Visibility is driven by the int result handled under request tag 456 in onParseSuccess: 1
     * shows it, 0 hides it.
     */
    private ImageView ivActivityBanner;

    @Override
    public void click(Product product) {
        // Opens the goods intro page with the product id in the query; for id 42 the relative path
        // "/goods-recommend/intro.html?id=42" is passed through UrlUtil.getCanonicalUrl.
        Intent intent = BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/goods-recommend/intro.html?id=%s", product.getId())));
        startActivity(intent);
    }

    /**
     * Static nested class holding the fragment through a WeakReference, so the receiver registered
     * with LocalBroadcastManager does not itself keep the fragment strongly reachable.
     */
    private static class ReceiverUpDataWeight extends BroadcastReceiver {
        private WeakReference<MainTabFragment> weakReference;

        public ReceiverUpDataWeight(MainTabFragment mainFragment) {
            weakReference = new WeakReference<>(mainFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MainTabFragment mainFragment = weakReference.get();
            Bundle bundle = new Bundle();
            // RecordWeightFragment receives the "dailyMealAdapter2" marker and today's date as its
            // arguments.
            bundle.putString("dailyMealAdapter2", "dailyMealAdapter2");
            bundle.putSerializable("date", LocalDate.now());
            RecordWeightFragment recordFragment = new RecordWeightFragment();
            recordFragment.setArguments(bundle);
            // Registers the fragment as listener so the child's onDailyMealSetWeight callback
            // lands here, where weight records are requested again.
            recordFragment.setOnDailyMealListener(mainFragment);
            // Added by tag only, with no container view, to this fragment's child fragment
            // manager.
            mainFragment.getChildFragmentManager().beginTransaction().add(recordFragment, "").commit();
        }
    }

    /**
     * 实例化
     *
     * @param date 日期
     */
    public static MainTabFragment getMainFragment(LocalDate date) {
        // Stores the date under "date"; starrAddMeal reads it back and falls back to today when it
        // is absent or null.
        MainTabFragment mainTabFragment = new MainTabFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("date", date);
        mainTabFragment.setArguments(bundle);
        return mainTabFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_main_tab_layout3, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The header is inflated separately and handed to HotGoodsAdapter below, so all header
        // widgets scroll with the goods list as its header row.
        View mainTabheaderView = inflater.inflate(R.layout.main_tab_layout_header, null);
        mainTabheaderView.findViewById(R.id.tv_strategy).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_plan).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_recipes).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_articles).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_supervise).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_share).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_programme).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_heat).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_more_weight).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_more_diet).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.cv_diet).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.cv_weight).setOnClickListener(this);
        mainTabheaderView.findViewById(R.id.tv_analysis).setOnClickListener(this);
        progressBar = mainTabheaderView.findViewById(R.id.bar_percent_layout);
        bannerLayout = mainTabheaderView.findViewById(R.id.banner_layout_id);
        circleIndicator = bannerLayout.findViewById(R.id.circle_indicator);
        // Banner block starts hidden; the BannersReq.ID branch of onParseSuccess shows it only for
        // a non-empty list.
        bannerLayout.setVisibility(View.GONE);
        pager = bannerLayout.findViewById(R.id.common_view_pager_id);
        pager.setBorderAnimation(false);
        // Auto-scroll interval of 3000 ms with wrap-around; onParseSuccess later calls
        // startAutoScroll(4000) once banner pages are set.
        pager.setInterval(3000);
        pager.setCycle(true);
        pager.addOnPageChangeListener(this);
        // Banners are requested once per view creation here; later loads go through the bannersReq
        // field in onResume.
        new BannersReq(this).startRequest();
        tvAdv = (TextView) mainTabheaderView.findViewById(R.id.tv_adv);
        tvCal = (TextView) mainTabheaderView.findViewById(R.id.tv_cal1);
        tvCal2 = (TextView) mainTabheaderView.findViewById(R.id.tv_cal2);
        tvCal3 = (TextView) mainTabheaderView.findViewById(R.id.tv_cal3);
        mainTabheaderView.findViewById(R.id.tv_weight_update).setOnClickListener(this);
        LineChart lineChart = mainTabheaderView.findViewById(R.id.line_chart_view);
        // Empty no-data text keeps the chart blank until showLineChat gives it data.
        lineChart.setNoDataText("");
        view.findViewById(R.id.common_search).setOnClickListener(this);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        // Single-span vertical grid with header and footer enabled, so the header view passed to
        // the adapter takes the first row.
        HeadFootGridLayoutManager layoutManager = new HeadFootGridLayoutManager(view.getContext(),
                1, RecyclerView.VERTICAL, false);
        layoutManager.setHasHeaderAndFooter(true, true);
        recycle.setLayoutManager(layoutManager);
        HotGoodsAdapter goodsAdapter = new HotGoodsAdapter(mainTabheaderView, null);
        goodsAdapter.setOnItemClickListener(this);
        recycle.setAdapter(goodsAdapter);
        ivActivityBanner = mainTabheaderView.findViewById(R.id.iv_activity);
        // The floating activity button lives in the root view, the activity image in the header;
        // onClick sends both to the same web page.
        ImageView ivActivityBtnBanner = view.findViewById(R.id.iv_activity_btn);
        ivActivityBtnBanner.setOnClickListener(this);
        ivActivityBanner.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All three receivers use the attach context and are matched by unregister calls in
        // onDetach; a fresh ReceiverUpDataWeight is built on each attach.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("buyVip"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverReflashPlan, new IntentFilter(TAG_REFLASHPLAN));
        receiverUpDataWeight = new ReceiverUpDataWeight(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverUpDataWeight, new IntentFilter(TAG_SHOW_FRAGMENT_UPDATA_WEIGHT));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids without a case fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_more_Strategy:
            case R.id.tv_strategy://瘦身攻略
                startActivity(new Intent(getApp(), StrategyActivity.class));
                break;
            case R.id.tv_programme://打开我们的方案
                startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
                break;
            case R.id.common_search://搜索框
                SearchFoodFragment2 searchFoodFragment = new SearchFoodFragment2();
                searchFoodFragment.show(getChildFragmentManager(), null);
                break;
            case R.id.tv_heat://估算热量
                // VIP level read from VipCfg for the current uid; any value above 0 opens the
                // camera flow, otherwise the activation code screen.
                if (new VipCfg(getApp(), getApp().getUid()).getVip() > 0) {
                    // The capture intent is wrapped in a permission intent so the camera
                    // permission check runs first; the meal type comes from the current hour via
                    // JSQUtil.getMealType.
                    Intent checkCamPermissionIntent = CheckCamPermissionActivity.newPermissionIntent(getContext(),
                            JSQPicCaptureActivity.getCaptureIntent(getContext(),
                                    LocalDate.now(), JSQUtil.getMealType(LocalDateTime.now().getHour())));
                    startActivity(checkCamPermissionIntent);//获取相机权限，并且拍照
                } else {//非vip寻找激活码激活
                    startActivity(new Intent(getContext(), ActivationCodeActivity.class));
                }
                break;
            case R.id.tv_more_diet:
            case R.id.cv_diet:
                Intent intent = new Intent(getContext(), RecordTabActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more_weight:
            case R.id.cv_weight:
                Intent intent1 = new Intent(getContext(), MineWeightActivity.class);
                startActivity(intent1);
                break;
            //减重分析
            case R.id.tv_analysis:
                startActivity(new Intent(getContext(), AnalyzeAcitivity.class));
                break;
            case R.id.iv_activity_btn:
            case R.id.iv_activity:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/2nd-anniversary.html")));
                break;
            case R.id.tv_weight_update:
                // Instead of showing the record dialog directly it sends the broadcast, so this
                // button and any other sender share the ReceiverUpDataWeight path.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(MainTabFragment.TAG_SHOW_FRAGMENT_UPDATA_WEIGHT));
                break;
        }
    }

    @Override
    public void onClickBanner(Banner banner) {
        // The click report runs on a bare background thread and is not awaited, so navigation
        // below happens whatever the report's outcome.
        new Thread(new BannerClickReq(banner.getId())).start();
        // Banner types without a case only send the click report.
        switch (banner.getType()) {
            case PAGE:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(banner.getUrl())));
                break;
            case NATIVE://原生
                // For NATIVE banners the url and extra are turned into an intent by
                // AppUtil.getJsonIntent; a null intent means no matching page, and a toast says
                // so.
                Intent nativeIntent = AppUtil.getJsonIntent(getContext(), banner.getUrl(), banner.getExtra());
                if (nativeIntent != null) {
                    startActivity(nativeIntent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case WEIMOB://微盟商铺
                startActivity(ShopActivity.newShopIntent(getContext(), banner.getUrl()));
                break;
            case MINI://小程序
                WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                break;
            case GOODS:
                // goodsIdType is a string compared with the enum constant names; types matching
                // neither TAO_BAO nor WX_MINI do nothing.
                if (banner.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {//淘宝商品的类型
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(getActivity(), banner.getGoodsId(), "taobao", banner.getTao_bao_pid(), "", "", "");
                } else if (banner.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {//微信小程序的类型
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDailyMealSetWeight() {
        // Reloads weight records with argument 0; the result comes back under WeightRecordReq.ID
        // and redraws the chart.
        new WeightRecordReq(0, this).startRequest();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering and clearing only happens when a context is still available at this point.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiverReflashPlan);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiverUpDataWeight);
            receiver = null;
            receiverReflashPlan = null;
            receiverUpDataWeight = null;
        }
    }

    /**
     * 线图数据
     *
     * @param data 数据
     */

    public void onLineChartData(List<WeightChatData> data) {
        // Draws the chart only when the stored expected weight is non-empty; otherwise it returns
        // and leaves the label and chart unchanged. For "55.6" the label shows "56kg" through %.0f
        // and the limit line is drawn at 55.6.
        View view = getView();
        TextView textView = (TextView) view.findViewById(R.id.common_calories);
        LineChart lineChart = (LineChart) view.findViewById(R.id.line_chart_view);
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        String weight = userInfoCfg.getExpectWeight();
        if (TextUtils.isEmpty(weight)) return;
        textView.setText(String.format(Locale.CHINA, "%.0fkg", Float.parseFloat(weight)));
        showLineChat(lineChart, Float.parseFloat(weight), data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator dot in step with the page the pager has moved to.
        circleIndicator.setCurrentItem(position);
    }

    @Override
    public void onParseSuccess(Object parseObject, int requestTag, MultiLoader<?> loader) {
        // Results that arrive after the fragment lost its activity are dropped before any view is
        // touched.
        if (getActivity() == null || !isAdded()) return;
        switch (requestTag) {
            case BannersReq.ID://banners
                List<Banner> bannersData2 = (List<Banner>) parseObject;
                // A null or empty list hides the banner block; the early return that follows also
                // skips the setRefreshing(false) call at the end of this method.
                bannerLayout.setVisibility(bannersData2 == null ? View.GONE : (bannersData2.isEmpty() ? View.GONE : View.VISIBLE));
                if (bannerLayout.getVisibility() != View.VISIBLE) return;
                // Banner height is (screen width minus getPadding(30)) / 2.5; if getPadding(30)
                // gave 90 px on a 1080 px screen, the width is 990 and the height 396 px.
                int paddingH = getApp().getPadding(30);
                int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels - paddingH;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = (int) ((screenWidth / 2.5f));
                bannerLayout.findViewById(R.id.banner_include_layout_id).setLayoutParams(lp);
                // Old pages and adapter are cleared before the new adapter is set, so a reload
                // replaces the banners instead of mixing them.
                pager.removeAllViews();
                pager.setAdapter(null);
                pager.setAdapter(new BannerAdapter(getActivity(), bannersData2, this));
                pager.startAutoScroll(4000);
                if (bannersData2 != null) circleIndicator.setCount(bannersData2.size());
                // The dot indicator is shown only with two or more banners; a single banner hides
                // it.
                circleIndicator.setVisibility(bannersData2 == null ? View.GONE : (bannersData2.size() >= 2 ? View.VISIBLE : View.GONE));
                break;
            case DailyDataReq.ID://日常数据
                DailyData dailyData = (DailyData) parseObject;
                String hint = getResources().getString(R.string.mine_tab_hint117);
                tvCal.setText(getResources().getString(R.string.have_eat));//已经吃了
                tvCal2.setText(String.valueOf(dailyData.getCal()));
                tvCal3.setText(getResources().getString(R.string.common_unit_calories));
                // Progress max is the advised calories. At or under advice the bar is blue and
                // shows intake: advice 1800, intake 1500 gives hint + "300" + unit and a bar at
                // 1500 of 1800. Over advice the texts turn red and the bar shows the excess:
                // intake 2100 gives 300 of 1800.
                progressBar.setMax(dailyData.getCaloriesAdvice());
                if (dailyData.getCal() <= dailyData.getCaloriesAdvice()) {
                    tvCal.setTextColor(getResources().getColor(R.color.common_text_color));
                    tvCal2.setTextColor(getResources().getColor(R.color.common_text_color));
                    tvCal3.setTextColor(getResources().getColor(R.color.common_text_color));
                    tvAdv.setText(hint + String.valueOf(dailyData.getCaloriesAdvice() - dailyData.getCal()) + getResources().getString(R.string.common_unit_calories));
                    progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.progress_horizontal_blue_2));
                    progressBar.setProgress(dailyData.getCal());
                } else {
                    tvCal.setTextColor(getResources().getColor(R.color.red));
                    tvCal2.setTextColor(getResources().getColor(R.color.red));
                    tvCal3.setTextColor(getResources().getColor(R.color.red));
                    tvAdv.setText(getResources().getString(R.string.mine_tab_hint116));
                    progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.progress_horizontal_red_4));
                    progressBar.setProgress(dailyData.getCal() - dailyData.getCaloriesAdvice());
                }
                break;
            case WeightRecordReq.ID://体重列表
                // A null record list returns without redrawing and without stopping the refresh
                // spinner.
                if (parseObject == null) return;
                List<WeightChatData> data = (List<WeightChatData>) parseObject;
                List<WeightChatData> newData = new ArrayList<WeightChatData>(data.size());
                // Copies the list in reverse, i walking down from the end while j counts added
                // items, so [c, b, a] becomes [a, b, c] and x index 0 holds the last element of
                // the response.
                for (int i = data.size() - 1, j = 0; j < data.size(); j++, i--) {
                    newData.add(data.get(i));
                }
                onLineChartData(newData);
                break;
            // Handles the int result for request tag 456; values other than 1 and 0 leave the
            // image visibility as it was.
            case 456:
                int activity = (int) parseObject;
                if (activity == 1) {//活动的权限
                    ivActivityBanner.setVisibility(View.VISIBLE);
                } else if (activity == 0) {
                    ivActivityBanner.setVisibility(View.GONE);
                }
                break;
            case UserReq.ID://用户信息
                // onResume asks for user info only when the expected weight is empty, so the
                // weight records are requested once that user info has been fetched.
                new WeightRecordReq(0, this).startRequest();
                break;
        }
        // Reached by every case that does not return early, ending the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the resume loading path, including the super.onResume call.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a stored expected weight the UserReq goes first and its success starts the
        // weight request; otherwise weights are requested directly. Today's daily data is
        // requested on every resume.
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        if (TextUtils.isEmpty(userInfoCfg.getExpectWeight())) {
            new UserReq(this).startRequest();
        } else {
            new WeightRecordReq(0, this).startRequest();
        }
        new DailyDataReq(LocalDate.now(), this).startRequest();
        // The first resume only stores a BannersReq2 in the field; later resumes and
        // pull-to-refresh call startRequest on that kept instance.
        if (bannersReq == null) {
            bannersReq = new BannersReq2(this);
        } else {
            bannersReq.startRequest();
        }
    }

    /**
     * 添加饮食按钮事件
     */
    public void starrAddMeal() {
        // Date for the add-meal dialog: today when there are no arguments or the "date" entry is
        // missing or null.
        LocalDate data;
        if (getArguments() == null) {
            data = LocalDate.now();
        } else {
            data = (LocalDate) getArguments().getSerializable("date");
        }
        StartAddMealFragment.newTypeFragment(data == null ? LocalDate.now() : data).show(getChildFragmentManager(), null);
    }

    /**
     * 画图
     *
     * @param lineChart    线图
     * @param expectWeight 期望体重
     * @param weightData   体重数据
     */
    private void showLineChat(LineChart lineChart, float expectWeight, final List<WeightChatData> weightData) {
        // An empty list returns early and leaves the chart as it was.
        if (weightData.size() <= 0) return;
        float max = 0;//记录数据中最大的体重；
        List<Entry> values = new ArrayList<>(weightData.size());
        // max starts at the first raw weight; the values list holds raw weights divided by 1000,
        // so 65500 is plotted as 65.5.
        max = weightData.get(0).getWeight();
        for (int i = 0; i < weightData.size(); i++) {
            values.add(new Entry(i, weightData.get(i).getWeight() / 1000f));
            if (weightData.get(i).getWeight() >= max) {
                max = weightData.get(i).getWeight();
            }
        }
        LineDataSet set = new LineDataSet(values, null);
        set.setDrawFilled(true);//填充曲线下方区域
        set.setColor(ContextCompat.getColor(getActivity(), R.color.blue_73C2DB));//曲线颜色
        set.setLineWidth(1);//曲线粗细
        set.setDrawCircles(true); //是否显示点
        set.setCircleRadius(3.0f);//点的大小
        set.setCircleColor(ContextCompat.getColor(getActivity(), R.color.blue_73C2DB));//点的颜色
        LineData data = new LineData(set);
        data.setDrawValues(true);
        data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.blue_73C2DB));
        data.setValueTextSize(10);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels show the plotted value with one decimal, so 65.5 prints as "65.5".
                return String.format(Locale.CHINA, "%.1f", entry.getY());
            }
        });
        lineChart.setData(data);
        lineChart.setTouchEnabled(false); // 不可点击
        lineChart.setDragEnabled(false);     // 禁止拖曳/缩放
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(false); // 不显示图例说明
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);   // 不绘制网格线
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_color));
        // Visible x range equals the record count so every point fits without scrolling.
        lineChart.setVisibleXRangeMaximum(weightData.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis labels outside the record indices are blank; others show the record's date
                // as "MM/dd", so March 7 prints "03/07".
                if (value >= weightData.size() || value < 0) return "";
                LocalDate localDate = weightData.get((int) value).getLocalDate();
                return String.format(Locale.CHINA, "%02d/%02d", localDate.getMonthValue(), localDate.getDayOfMonth());
            }
        });
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        // Existing limit lines are removed first so repeated draws do not stack dashed lines.
        yAxis.removeAllLimitLines();
        // The expected-weight line is added only for a positive value and uses the same kg scale
        // as the plotted points.
        if (expectWeight > 0) {
            LimitLine ll1 = new LimitLine(expectWeight, "");
            ll1.enableDashedLine(6, 2, 2);
            ll1.setLineColor(ContextCompat.getColor(getActivity(), R.color.blue_73C2DB));
            ll1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_73C2DB));
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            yAxis.addLimitLine(ll1);
        }
        // min is seeded at 500000 raw units and max is checked again here; the y axis then spans
        // min/1000 - 2 to max/1000 + 2, so raw weights of 64000 to 66000 give an axis from 62 to
        // 68.
        float min = 500000f;
        for (WeightChatData data1 : weightData) {
            if (min > data1.getWeight()) {
                min = data1.getWeight();
            }
            if (max < data1.getWeight()) {
                max = data1.getWeight();
            }
        }
        yAxis.setAxisMinimum((weightData.size() != 0 ? min : 0) / 1000 - 2);
        yAxis.setAxisMaximum(max / 1000 + 2);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription(null);
        // Animates the points rising along Y over 1000 ms after the data and axes are set.
        lineChart.animateY(1000);
    }

    /**
     * Gesture listener for a list: onScroll records whether the last scroll moved left, and
     * onFling acts only when the last item is fully visible, velocityX is not positive and that
     * flag is set. The first such fling shows a hint toast and stamps the time; a second one
     * between 500 and 2000 ms later opens the cookbook.
     */
    public static class FiveItemOnTouchListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Set by onScroll: GestureDetector gives distanceX as previous x minus current x, so it is
         * positive when the finger moves left.
         */
        boolean scrollingLeft = false;
        private final View view;
        private final RecyclerView recyclerView;
        private long lastClickBackBtnTime;

        public FiveItemOnTouchListener(View view, RecyclerView recyclerView) {
            super();
            this.view = view;
            this.recyclerView = recyclerView;
        }

        protected void openCookBook(RecyclerView recyclerView) {
            Context context = recyclerView.getContext();
            Intent newIntent = new Intent(context, CookBookActivity.class);
            context.startActivity(newIntent);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e2 != null) {
                // The cast requires the list to use a LinearLayoutManager or one derived from it.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1
                        && velocityX <= 0.0f
                        && scrollingLeft) {
                    view.setVisibility(View.VISIBLE);

                    long currentClickTime = System.currentTimeMillis();
                    long duration = currentClickTime - lastClickBackBtnTime;

                    // lastClickBackBtnTime starts at 0, so the first qualifying fling always gets
                    // the toast. From a stamp at t=0, a fling at t=1200 opens the cookbook, one at
                    // t=300 does nothing and keeps the stamp, one at t=2500 shows the toast again
                    // and restamps.
                    if (duration < 2000) {
                        if (500 < duration) {
                            openCookBook(recyclerView);
                        }
                    } else {
                        lastClickBackBtnTime = currentClickTime;
                        Toast.makeText(recyclerView.getContext(), "继续左滑查看更多", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any fling that does not meet all three conditions hides the hint view.
                    view.setVisibility(View.INVISIBLE);
                }
            }
            // Returns the base class result, which is false for SimpleOnGestureListener, so the
            // fling is not consumed here.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrollingLeft = distanceX > 0;

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Scroll listener using the same 500 to 2000 ms rule, but it is checked when scrolling settles
     * to idle with the last item fully visible after a scroll with positive x movement.
     */
    public static class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        private final View view;
        private long lastClickBackBtnTime;
        boolean scrolledDown = false;

        public RecyclerScrollListener(View view) {
            super();
            this.view = view;
        }

        protected void openCookBook(RecyclerView recyclerView) {
            Context context = recyclerView.getContext();
            Intent newIntent = new Intent(context, CookBookActivity.class);
            context.startActivity(newIntent);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Like the gesture listener, this cast requires a LinearLayoutManager.
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1
                    && scrolledDown
                    && newState == RecyclerView.SCROLL_STATE_IDLE) {
                view.setVisibility(View.VISIBLE);

                long currentClickTime = System.currentTimeMillis();
                long duration = currentClickTime - lastClickBackBtnTime;

                // From the last stamp, a settle 500 to 2000 ms later opens the cookbook, an
                // earlier one does nothing, and one after 2000 ms shows the toast and restamps.
                if (duration < 2000) {
                    if (500 < duration) {
                        openCookBook(recyclerView);
                    }
                } else {
                    lastClickBackBtnTime = currentClickTime;
                    Toast.makeText(recyclerView.getContext(), "继续左滑查看更多", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Hides the hint whenever the list settles anywhere other than the end or the last
                // scroll had no positive x movement.
                view.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int x, int y) {
            super.onScrolled(recyclerView, x, y);

            // Records only the sign of the latest horizontal delta; the idle check in
            // onScrollStateChanged reads it to decide whether the hint applies.
            scrolledDown = 0 < x;
        }
    }

}
