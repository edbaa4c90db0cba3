/*
 * Drives a daily nutrition screen for one selected date: a shrinking colored header, four ring
 * progress views, an optional auto-scrolling banner pager and a swipe-refreshable meal list. The
 * DailyMealReq held by the list adapter carries the date that every other part reads. Changing the
 * date through the arrows, the picker or a "refresh_daily_meal" local broadcast changes that
 * request in place and then reissues DailyDataReq and CheckInStatusReq. All request results arrive
 * in onParseSuccess, which dispatches on request id to fill the rings and list, the check-in label
 * or the banners. The receiver is registered in onCreateView and unregistered in onDestroyView, so
 * it listens only while a view exists.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter2;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.ClockShareContent;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq2;
import com.fenbevia.jsq.concrete.base.request.CheckInStatusReq;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.DailyMealReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivity;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fenbevia.jsq.widget.progress.CirclePercentLayout2;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
 * Implements all the listener interfaces itself, so the view pager, header buttons, meal adapter,
 * banner adapter, date picker, swipe refresh and every request report back to this one instance.
 */
@PageCodeProvider(getPageCode = "record_vip")
public class NewMainFragment extends LoadingFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<DailyMeal>, BannerAdapter.OnClickBannerListener, PickDateFragment.OnPickDateListener, OnSwipeRefreshListener, OnParseObserver2<Object> {

    /**
     * Listens for meal changes on a given date; the adapter null check drops broadcasts that
     * arrive before getView has built the list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (getActivity() == null || !isAdded() || adapter == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads when the changed date is the one on screen, or when nothing is
                    // loaded yet, so a broadcast for another day leaves a populated list
                    // untouched.
                    LocalDate date = (LocalDate) intent.getSerializableExtra("date");
                    DailyMealReq req = adapter.getRequest();
                    if (req.getDate().equals(date)) {
                        updateData();
                    } else if (adapter.getDataCount() <= 0) {
                        updateData();
                    }
                }
            });
        }
    };

    private RecyclerView recyclerView;
    private TextView dateTv;
    private TextView clockTv;

    private View topColorBg;

    /**
     * Shrinks the top background as the list scrolls: its height is the full dimen minus the
     * scroll offset, floored at the header height. With a 200px full height and a 56px header, an
     * offset of 100 gives 100px, and any offset of 144 or more gives 56px.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ViewGroup.LayoutParams lp = topColorBg.getLayoutParams();
            if (lp != null) {
                int scrollY = recyclerView.computeVerticalScrollOffset();
                int height = getApp().getResources().getDimensionPixelSize(R.dimen.main_top_color_bg_height);
                int minHeight = getApp().getResources().getDimensionPixelSize(R.dimen.common_header_layout_height);
                if (scrollY < (height - minHeight)) {
                    lp.height = height - scrollY;
                } else {
                    lp.height = minHeight;
                }
                topColorBg.setLayoutParams(lp);
            }
        }
    };

    private DailyMealAdapter2 adapter;

    private AutoScrollViewPager pager;
    private View bannerLayout;

    private CircleIndicator circleIndicator;

    private CirclePercentLayout2 percentLayout1;
    private CirclePercentLayout2 percentLayout2;
    private CirclePercentLayout2 percentLayout3;
    private CirclePercentLayout2 percentLayout4;

    /**
     * Set only when the host context implements the interface; otherwise taps on empty meals do
     * nothing.
     */
    private OnClickEmptyMealListener onClickEmptyMealListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnClickEmptyMealListener) {
            onClickEmptyMealListener = (OnClickEmptyMealListener) context;
        }
    }

    /**
     * The date travels as a Serializable argument; getView falls back to today when it is absent
     * or null.
     */
    public static NewMainFragment getMainFragment(LocalDate date) {
        NewMainFragment fragment = new NewMainFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null until the first onResume stores a BannersReq2 here; from the second resume on,
     * that stored request is restarted to refresh the banners.
     */
    private BannersReq bannersReq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView, so each view creation registers the
        // receiver once.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("refresh_daily_meal"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the header, rings, banner pager and list adapter; the adapter stays null until this
     * runs, which the receiver and updateData both check for.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_main_tab_layout, null);

        topColorBg = rootView.findViewById(R.id.main_top_color_bg);

        rootView.findViewById(R.id.common_left).setOnClickListener(this);
        rootView.findViewById(R.id.common_right).setOnClickListener(this);
        dateTv = (TextView) rootView.findViewById(R.id.common_date);
        dateTv.setOnClickListener(this);

        clockTv = (TextView) rootView.findViewById(R.id.common_clock);
        clockTv.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);

        View headerView = inflater.inflate(R.layout.daily_meal_header_layout, null);

        int screenWidth = AppUtil.getScreen(getActivity()).getWidth();
        int ratioWidth = getApp().getPadding(100);
        // Each ring gets a quarter of the screen width left after subtracting
        // getApp().getPadding(100); for a 1080px screen and a 280px result, each ring is (1080 -
        // 280) / 4 = 200px square.
        int singleSize = (screenWidth - ratioWidth) / 4;

        /*圆形比例*/
        View itemLayout1 = headerView.findViewById(R.id.progress1);
        TextView tv = (TextView) itemLayout1.findViewById(R.id.name);
        tv.setText(R.string.main_tab_hint15);
        percentLayout1 = (CirclePercentLayout2) itemLayout1.findViewById(R.id.common_progress);
        // The first ring uses its own progress color, while the other three share a second one.
        initPercentLayout(percentLayout1, R.color.bar_color2, singleSize);

        View itemLayout2 = headerView.findViewById(R.id.progress2);
        tv = (TextView) itemLayout2.findViewById(R.id.name);
        tv.setText(R.string.mine_tab_hint64);
        percentLayout2 = (CirclePercentLayout2) itemLayout2.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout2, R.color.bar_color1, singleSize);

        View itemLayout3 = headerView.findViewById(R.id.progress3);
        tv = (TextView) itemLayout3.findViewById(R.id.name);
        tv.setText(R.string.mine_tab_hint62);
        percentLayout3 = (CirclePercentLayout2) itemLayout3.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout3, R.color.bar_color1, singleSize);

        View itemLayout4 = headerView.findViewById(R.id.progress4);
        tv = (TextView) itemLayout4.findViewById(R.id.name);
        tv.setText(R.string.mine_tab_hint63);
        percentLayout4 = (CirclePercentLayout2) itemLayout4.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout4, R.color.bar_color1, singleSize);

        /*广告*/
        bannerLayout = headerView.findViewById(R.id.banner_layout_id);
        circleIndicator = (CircleIndicator) bannerLayout.findViewById(R.id.circle_indicator);
        // Hidden until a banner result with at least one entry arrives in onParseSuccess.
        bannerLayout.setVisibility(View.GONE);

        pager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.common_view_pager_id);
        pager.setBorderAnimation(false);
        pager.setInterval(3000);
        pager.setCycle(true);
        pager.addOnPageChangeListener(this);

        // Requests banners once per view creation; the result comes back under BannersReq.ID.
        new BannersReq(this).startRequest();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(onScrollListener);

        LocalDate date = null;
        if (getArguments() == null) {
            date = LocalDate.now();
        } else {
            date = (LocalDate) getArguments().getSerializable("date");
        }
        // Covers a Bundle that exists but holds no date, which the branch above leaves null.
        date = date == null ? LocalDate.now() : date;
        DailyMealReq req = new DailyMealReq(date);
        // The adapter keeps this request object, and later date changes set its date rather than
        // replacing it, so the adapter, the receiver and every click handler read the same current
        // date.
        adapter = new DailyMealAdapter2((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout), recyclerView, req, headerView, null);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnSwipeRefreshListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    private void initPercentLayout(CirclePercentLayout2 layout, int progressColor, int specWidth) {
        layout.setColorProgress(ContextCompat.getColor(getContext(), progressColor));
        layout.setColorAboveTv(ContextCompat.getColor(getContext(), R.color.common_text_color));
        layout.setWidthRadiusRatio(7);
        // The size is applied only when the ring already has layout params from its parent;
        // otherwise the size from the layout file stays.
        adjustCircleWH(layout, specWidth, specWidth);
    }

    private void adjustCircleWH(View circleLayout, int width, int height) {
        ViewGroup.LayoutParams lp = circleLayout.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            circleLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the date label and check-in status on every resume, but reloads meal data only
        // when the list is empty, so returning to the screen keeps data already loaded.
        updateDayView(adapter.getRequest().getDate());
        queryClockStatus(adapter.getRequest().getDate());
        if (adapter.getDataCount() <= 0) {
            updateData();
        }
        if (bannersReq == null) {
            bannersReq = new BannersReq2(this);
        } else {
            bannersReq.startRequest();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView, so broadcasts stop reaching this fragment
        // once its view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_clock:
                String rootUrl = "/check-in/check-in.html";
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(rootUrl)));
                break;
            case R.id.common_date:
                // The picker's lower bound is the user's registration day, converted from epoch
                // milliseconds in the device time zone; the upper bound is seven days after today.
                LocalDate regDate = Instant.ofEpochMilli(new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).getRegTime()).atZone(ZoneId.systemDefault()).toLocalDate();
                LocalDate maxDate = LocalDate.now().plusDays(7);
                PickDateFragment fragment = PickDateFragment.newPickDateFragment(adapter.getRequest().getDate(), regDate, maxDate);
                fragment.show(getChildFragmentManager(), null);
                break;
            case R.id.common_left:
            case R.id.common_right:
                LocalDate date = adapter.getRequest().getDate();
                // The arrows step one day from the current request date and go through
                // onDateChange, so the label, data and check-in status all follow.
                LocalDate newDate = v.getId() == R.id.common_left ? date.minusDays(1) : date.plusDays(1);
                onDateChange(newDate);
                break;
        }
    }

    @Override
    public void onPickDate(LocalDate selected) {
        onDateChange(selected);
    }

    @Override
    public void onRecycleItemClick(DailyMeal item) {
        // A meal counts as empty when its food list string is empty or its total calories are
        // zero; that case is handed to the host together with the current date instead of opening
        // details.
        if (TextUtils.isEmpty(item.getFoodList()) || item.getTotalCalories() == 0) {
            if (onClickEmptyMealListener != null) {
                onClickEmptyMealListener.onClickEmptyMeal(item, adapter.getRequest().getDate());
            }
        } else {
            // Each meal type logs its own tracking key before the detail screen opens; a type
            // without a case here opens the detail screen without logging.
            switch (item.getMealType()) {
                case BREAKFAST:
                    trackOperation("goto_breakfast_detail");
                    break;
                case LUNCH:
                    trackOperation("goto_lunch_detail");
                    break;
                case DINNER:
                    trackOperation("goto_dinner_detail");
                    break;
                case SNACK:
                    trackOperation("goto_add_meal_detail");
                    break;
            }
            startActivity(MealDetailActivity.newDetailIntent(getContext(), adapter.getRequest().getDate(), item.getMealType(), item.getSuggest()));
        }
    }

    @Override
    public void onClickBanner(Banner banner) {
        // PAGE opens the URL in the in-app web screen, NATIVE builds an intent from the URL and
        // extra and shows a toast when none resolves, and WEIMOB opens the shop screen; other
        // types do nothing.
        switch (banner.getType()) {
            case PAGE:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(banner.getUrl())));
                break;
            case NATIVE:
                Intent nativeIntent = AppUtil.getJsonIntent(getContext(), banner.getUrl(), banner.getExtra());
                if (nativeIntent != null) {
                    startActivity(nativeIntent);
                } else {
                    showToastMessage("没有该跳转的页面");
                }
                break;
            case WEIMOB:
                startActivity(ShopActivity.newShopIntent(getContext(), banner.getUrl()));
                break;
        }
    }

    @Override
    public void onSwipeRefresh() {
        updateData();
    }

    @Override
    public void onParseSuccess(Object result, int requestId, MultiLoader loader) {
        // Results can land after the fragment is detached, so they are dropped then, before any
        // view is touched.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (requestId) {
            case CheckInStatusReq.ID:
                onClock((Boolean) result);
                break;
            case BannersReq.ID:
                List<Banner> banners = (List<Banner>) result;
                // The banner block shows only for a non-null, non-empty list.
                bannerLayout.setVisibility(banners == null || banners.isEmpty() ? View.GONE : View.VISIBLE);
                if (bannerLayout.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Banner height is the device width divided by 2.5, so a 1080px-wide display
                    // gives 432px.
                    lp.height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 2.5f);
                    bannerLayout.setLayoutParams(lp);
                    // Clearing the pager's views and adapter before setting a new adapter rebuilds
                    // the pages from this result instead of mixing them with earlier ones.
                    pager.removeAllViews();
                    pager.setAdapter(null);
                    pager.setAdapter(new BannerAdapter(getActivity(), banners, this));
                    pager.startAutoScroll(4 * 1000);
                    if (banners != null) {
                        circleIndicator.setCount(banners.size());
                    }
                    // The indicator dots appear only for two or more banners.
                    circleIndicator.setVisibility(banners == null || banners.size() < 2 ? View.GONE : View.VISIBLE);
                }
                break;
            // A result with request id 1025 marks the day as checked in and, when the host is a
            // BaseFragmentActivity, queues a share dialog built from the ClockShareContent.
            case 1025:
                onClock(true);
                if (getActivity() instanceof BaseFragmentActivity) {
                    ClockShareFragment shareFragment = ClockShareFragment.newShareFragment((ClockShareContent) result);
                    ((BaseFragmentActivity) getActivity()).enqueueDialogFragment(shareFragment);
                }
                break;
            case DailyDataReq.ID:
                DailyData data = (DailyData) result;
                // Each ring gets the advised target, the consumed amount and the remaining amount
                // as text; remaining is target minus consumed, so eating 2100 against 1800 advised
                // shows -300, and the three macro rings append g.
                percentLayout1.setData(data.getCaloriesAdvice(), data.getCal(), String.valueOf(data.getCaloriesAdvice() - data.getCal()));
                percentLayout2.setData(data.getCarbohydrateAdvice(), data.getCarbohydrate(), data.getCarbohydrateAdvice() - data.getCarbohydrate() + "g");
                percentLayout3.setData(data.getProteinAdvice(), data.getProtein(), data.getProteinAdvice() - data.getProtein() + "g");
                percentLayout4.setData(data.getFatAdvice(), data.getFat(), data.getFatAdvice() - data.getFat() + "g");
                // The meal list is replaced from the same response, so the rings and the list
                // always show the same day.
                adapter.replace(data.getData());
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator in step with the auto-scrolling pager.
        circleIndicator.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void onDateChange(LocalDate date) {
        // Choosing the date already shown does nothing. The request's date is set first because
        // updateData reads it back from the request.
        if (!adapter.getRequest().getDate().equals(date)) {
            adapter.getRequest().setDate(date);
            updateDayView(date);
            updateData();
            queryClockStatus(date);
        }
    }

    private void updateDayView(LocalDate date) {
        LocalDate now = LocalDate.now();
        // Today gets a fixed label; any other day shows a two-digit month and day around the month
        // character, so 3 July shows 07 and 03.
        if (now.isEqual(date)) {
            dateTv.setText("今天");
        } else {
            dateTv.setText(String.format(Locale.CHINA, "%02d月%02d", date.getMonthValue(), date.getDayOfMonth()));
        }
    }

    public void updateData() {
        // Also called from the receiver and from the host, so it must not run once the
        // fragment is detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The adapter is told to refresh before DailyDataReq is sent; the response arrives under
        // DailyDataReq.ID in onParseSuccess.
        if (adapter != null) {
            adapter.startRefresh();
            new DailyDataReq(adapter.getRequest().getDate(), this).startRequest();
        }
    }

    private void onClock(boolean clock) {
        // Picks one of two label strings by check-in state; it is called with the parsed status
        // and with true after request 1025.
        clockTv.setText(getApp().getString(clock ? R.string.main_tab_hint13 : R.string.main_tab_hint12));
    }

    /**
     * Shows the add-meal picker for the current date as a dialog owned by this fragment's child
     * fragment manager.
     */
    public void starrAddMeal() {
        StartAddMealFragment fragment = StartAddMealFragment.newTypeFragment(adapter.getRequest().getDate());
        fragment.show(getChildFragmentManager(), null);
    }

    private void queryClockStatus(LocalDate date) {
        // A null date falls back to today; the result arrives as a Boolean under
        // CheckInStatusReq.ID.
        date = date == null ? LocalDate.now() : date;
        new CheckInStatusReq(date, this).startRequest();
    }
}
