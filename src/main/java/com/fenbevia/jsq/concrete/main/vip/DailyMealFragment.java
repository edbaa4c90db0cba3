/*
 * Shows one day's nutrition record: a header with calorie and macronutrient progress plus an
 * optional banner carousel, above a list of that day's meals. The date comes from the arguments
 * built by getArgs and is read in onViewCreated, which also creates the adapter, wires the header
 * views and requests banners. Day data is loaded through updateData (first on resume while the
 * list is empty, or on refresh broadcasts) and on swipe, and onParseSuccess routes each result by
 * its request tag into the header, the list or the carousel. The two local broadcast receivers
 * live from onCreateView to onDestroyView.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.DailyMealReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fenbevia.jsq.widget.progress.BarPercentLayout;
import com.fenbevia.jsq.widget.progress.CirclePercentLayout;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * 每日记录的fragment
 */
@PageCodeProvider(getPageCode = "record_vip")
public class DailyMealFragment extends LoadingFragment
        implements View.OnClickListener, OnSwipeRefreshListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<DailyMeal>,
        OnParseObserver2<Object>, BannerAdapter.OnClickBannerListener, ViewPager.OnPageChangeListener {

    /**
     * Argument key for the shown LocalDate, also read as an extra from refresh broadcasts.
     */
    public static final String DATE = "date";

    /**
     * Eaten and advised grams, for example 45 and 200 give "45/200克".
     */
    public static final String FORMAT_NUTRIENT = "%d/%d克";

    /**
     * Refresh broadcast action; its DATE extra decides whether this page reloads.
     */
    public static final String TAG_REFRESH_DAILY_MEAL = "refresh_daily_meal";

    /**
     * Broadcast action that tells pages which "number" is current, so only that page's carousel
     * keeps scrolling.
     */
    public static final String TAG_AUTO_SCROLL_DAILY_MEAL = "auto_scroll_daily_meal";

    private LocalDate date;

    private CirclePercentLayout circleLayout;

    private BarPercentLayout carbonLayout;

    private BarPercentLayout proteinLayout;

    private BarPercentLayout fatLayout;

    private TextView carbonTv;

    private TextView proteinTv;

    private TextView fatTv;

    private View bannerLayout;

    private CircleIndicator circleIndicator;

    private AutoScrollViewPager pager;      // 轮播视图

    private BannersReq bannersReq;          // banner接口

    /**
     * Set only when the host context implements the interface; otherwise taps on empty meals do
     * nothing.
     */
    private OnClickEmptyMealListener onClickEmptyMealListener;

    /**
     * Created in onViewCreated; methods that can run earlier check it for null first.
     */
    private DailyMealAdapter adapter;

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.daily_fragment_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only source of this listener, so a fragment inside another host
        // gets none.
        if (context instanceof OnClickEmptyMealListener) {
            onClickEmptyMealListener = (OnClickEmptyMealListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                trackOperation("goto_write_basic_Information");
                startActivity(new Intent(getContext(), BasicInfoActivity.class));
                break;
            default:
        }
    }

    // banner点击
    @Override
    public void onClickBanner(Banner banner) {
        // Each banner type leads to a different target: a web page, a native screen built from the
        // URL and extra, a mini program, or a goods detail whose ID type picks Taobao or the mini
        // program.
        switch (banner.getType()) {
            case PAGE:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(banner.getUrl())));
                break;
            case NATIVE:
                Intent intent = AppUtil.getJsonIntent(getContext(),
                        banner.getUrl(), banner.getExtra());
                // A native target the app cannot resolve yields null, which is reported to the
                // user instead of started.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case MINI:
                WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                break;
            case GOODS:
                // Goods banners with any other ID type open nothing.
                if (banner.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(getActivity(),
                            banner.getGoodsId(), "taobao", banner.getTao_bao_pid(), "", "", "");
                } else if (banner.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {
                    WXMiniProgramUtil.getInstance().sendReq(getApp(), banner.getUrl());
                }
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and released in onDestroyView, so the receivers only act while this
        // fragment has a view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter(TAG_REFRESH_DAILY_MEAL));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(numReceiver,
                new IntentFilter(TAG_AUTO_SCROLL_DAILY_MEAL));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(numReceiver);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 拖拽状态变化
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 偏移
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator in step with the carousel page.
        circleIndicator.setCurrentItem(position);
    }

    @Override
    public void onParseSuccess(Object o, int tag, MultiLoader<?> multiLoader) {
        // Results can arrive after the fragment has left its activity; updating views then is
        // skipped.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        switch (tag) {
            case DailyDataReq.ID:
                DailyData data = (DailyData) o;
                // Header views exist only after onViewCreated; without them the day result is
                // dropped.
                if (circleLayout == null) {
                    return;
                }
                // Each gauge takes the advised amount first and the eaten amount second.
                circleLayout.setData(data.getCaloriesAdvice(), data.getCal());
                carbonTv.setText(String.format(Locale.CHINA, FORMAT_NUTRIENT,
                        data.getCarbohydrate(), data.getCarbohydrateAdvice()));
                proteinTv.setText(String.format(Locale.CHINA, FORMAT_NUTRIENT,
                        data.getProtein(), data.getProteinAdvice()));
                fatTv.setText(String.format(Locale.CHINA, FORMAT_NUTRIENT,
                        data.getFat(), data.getFatAdvice()));
                carbonLayout.setData(data.getCarbohydrateAdvice(), data.getCarbohydrate());
                proteinLayout.setData(data.getProteinAdvice(), data.getProtein());
                fatLayout.setData(data.getFatAdvice(), data.getFat());
                // The meal list is swapped as a whole for the day result's own list.
                adapter.replace(data.getData()); // 替换整个数据
                break;
            case BannersReq.ID:
                // 更新轮播视图
                List<Banner> banners = (List<Banner>) o;
                // An empty or null list hides the banner area and stops here, leaving the pager
                // untouched.
                bannerLayout.setVisibility(banners == null || banners.isEmpty() ?
                        View.GONE : View.VISIBLE);
                if (bannerLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // 以下代码设置轮播图高度为宽度的0.4倍
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Height is width divided by 2.5, so a 1080 px wide screen gives a 432 px tall
                // banner.
                float ratio = 2.5f;
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = (int) (width / ratio);
                params.height = height;

                bannerLayout.setLayoutParams(params);
                // Old pages and adapter are cleared before the new adapter is set, so a reloaded
                // list does not mix with the previous one.
                pager.removeAllViews();
                pager.setAdapter(null);
                pager.setAdapter(new BannerAdapter(getActivity(), banners, this));
                pager.startAutoScroll(4000);

                // The list is non-null here already, because a null list returned above.
                if (banners != null) {
                    circleIndicator.setCount(banners.size());
                }

                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so returning to a filled page does not reload it.
        if (adapter.getDataCount() <= 0) {
            updateData();
        }
    }

    @Override
    public void onSwipeRefresh() {
        // Reloads only the day data; the adapter's own swipe layout drives the refresh state.
        new DailyDataReq(date, this).startRequest();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must carry a LocalDate under DATE, as getArgs provides; without arguments this
        // call throws.
        date = (LocalDate) getArguments().getSerializable(DATE);
        RecyclerView recycleView = view.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Inflated without a parent because DailyMealAdapter places it as the list header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_daily_calories_layout, null);
        circleLayout = header.findViewById(R.id.circle_percent_layout);
        carbonLayout = header.findViewById(R.id.bar_percent_layout0);
        proteinLayout = header.findViewById(R.id.bar_percent_layout1);
        fatLayout = header.findViewById(R.id.bar_percent_layout2);
        carbonTv = header.findViewById(R.id.carbohydrates);
        proteinTv = header.findViewById(R.id.protein);
        fatTv = header.findViewById(R.id.fat);

        DailyMealReq req = new DailyMealReq(date);
        adapter = new DailyMealAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout),
                recycleView, req, header);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnSwipeRefreshListener(this);
        // With no item animator, replacing the whole list does not animate every row.
        recycleView.setItemAnimator(null);
        recycleView.setAdapter(adapter);

        bannerLayout = header.findViewById(R.id.banner_layout_id);
        circleIndicator = (CircleIndicator) bannerLayout.findViewById(R.id.circle_indicator);
        // Hidden until a non-empty banner list arrives in onParseSuccess.
        bannerLayout.setVisibility(View.GONE);
        pager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.common_view_pager_id);
        pager.addOnPageChangeListener(this);
        pager.setBorderAnimation(false);
        pager.setInterval(3000);
        pager.setCycle(true);
        // Kept as a field so numReceiver can re-request banners when this page becomes current.
        bannersReq = new BannersReq(this);

        bannersReq.startRequest();
    }

    /**
     * Lets callers on any thread trigger updateData, which must run on the UI thread.
     */
    public void postUpdate() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });
    }

    public void updateData() {
        // Guards against calls after detach, for example from postUpdate's queued runnable.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (adapter != null) {
            // The refresh indicator is started before the request, and onParseSuccess later fills
            // in the data.
            adapter.startRefresh();
            new DailyDataReq(date, this)
                    .startRequest();
        }
    }

    @Override
    public void onRecycleItemClick(DailyMeal meal) {
        // A meal counts as filled only if it has a food list and non-zero calories; filled meals
        // open their detail, while empty ones go to the host listener to be added.
        if (!TextUtils.isEmpty(meal.getFoodList()) && meal.getTotalCalories() != 0f) {
            // Meal types other than these four are tracked with no operation but still open the
            // detail.
            switch (meal.getMealType()) {
                case SNACK:
                    trackOperation("goto_add_meal_detail");
                    break;
                case BREAKFAST:
                    trackOperation("goto_breakfast_detail");
                    break;
                case LUNCH:
                    trackOperation("goto_lunch_detail");
                    break;
                case DINNER:
                    trackOperation("goto_dinner_detail");
                    break;
            }

            startActivity(MealDetailActivity.newDetailIntent(getContext(),
                    date, meal.getMealType(), meal.getSuggest()));
        } else {
            if (null != onClickEmptyMealListener) {
                onClickEmptyMealListener.onClickEmptyMeal(meal, date);
            }
        }
    }

    // 刷新的广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Every later step needs the adapter and date, so a broadcast before onViewCreated or
            // after detach is ignored.
            if (getActivity() == null || !isAdded() || adapter == null || date == null) {
                return;
            }
            // The count is read on the calling thread before the worker thread starts.
            final int dataCount = adapter.getDataCount();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalDate localDate = (LocalDate) intent.getSerializableExtra(DATE);
                    // A broadcast for this page's date always reloads; a broadcast for another
                    // date reloads only a page that is still empty, for example one whose first
                    // load failed.
                    if (date.equals(localDate)) {
                        postUpdate();
                    } else {
                        if (dataCount <= 0) {
                            postUpdate();
                        }
                    }
                }
            }).start();

        }
    };

    // 自动轮播
    private BroadcastReceiver numReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needs the pager and a live fragment, since it starts or stops the carousel.
            if (getActivity() == null || !isAdded() || adapter == null || date == null || pager == null) {
                return;
            }

            // A missing extra gives -1 and a missing argument gives 0, so an intent without
            // "number" matches no page built by getArgs with a number of 0 or more.
            int number = intent.getIntExtra("number", -1);
            Bundle args = getArguments();
            int pageNumber = args != null ? args.getInt("number", 0) : 0;

            // Only the page whose number matches resumes scrolling and reloads banners; all other
            // pages stop, so hidden pages do not keep scrolling.
            if (number == pageNumber) {
                if (!pager.isAutoScroll())
                    pager.startAutoScroll();
                bannersReq.startRequest();
            } else {
                pager.stopAutoScroll();
            }
        }
    };

    /**
     * Builds the arguments onViewCreated and numReceiver read: the date to show and this page's
     * number among sibling pages.
     */
    public static Bundle getArgs(LocalDate localDate, int number) {
        Bundle args = new Bundle(2);
        args.putSerializable(DATE, localDate);
        args.putInt("number", number);
        return args;
    }
}
