/*
 * Shows the detail screen of one diet plan: a header with title, date range, blurred image and
 * weight progress, plus a ViewPager with a ready page, one page per plan day and a finish page,
 * kept in step with a horizontal tab strip. newFragment packs the arguments, getView reads them
 * through initData, builds the pager and tabs, and fires the plan request and the ready/finish
 * request. Both answers come back to onParseSuccess, keyed by request code, which fills the
 * header, may lock the screen behind a VIP overlay and picks the page to show. Two local broadcast
 * receivers, registered in onAttach and removed in onDetach, refill the bottom drawer and re-run
 * the plan request.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.adapter.TabRecyclerViewAdapterV2;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PlanReadyAndFinish;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.GetPlanReadyAndFinishReq;
import com.fenbevia.jsq.concrete.base.request.LeavePlanReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanHistoryReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.ManualFinishPlanReq;
import com.fenbevia.jsq.concrete.base.request.SharePlanDataReq;
import com.fenbevia.jsq.concrete.main.dietary.ClockChallengePopupFragmentV2;
import com.fenbevia.jsq.concrete.main.dietary.DailyPlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanBottomDrawerCircleListFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDataActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanReadyAndFinishFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.SharePlanActivity;
import com.fenbevia.jsq.concrete.main.dietary.share.SharePlanFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.FastBlurTransformation;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.BottomDrawerLayout;
import com.zyyoona7.popup.EasyPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * The fragment is the observer for every request it starts, so all responses arrive in one
 * onParseSuccess and are told apart only by reqCode.
 */
public class PlanDetailFragment extends LoadingFragment implements View.OnClickListener,
        OnParseObserver2<Object>, LeavePlanFragment.OnClickLeavePlanListener, TabRecyclerViewAdapterV2.OnTabSelectListener, LeavePlanFragment.OnClickLeftListener {

    private String name;
    private String planId;
    /**
     * Read from the "plan_page" argument and passed unchanged to each DailyPlanFragment.
     */
    private int weekPlan;
    /**
     * In normal (non-history) mode this is the pager index shown first; since page 0 is the ready
     * page, progress N lands on day N.
     */
    private int progress;
    /**
     * Number of day pages; the pager holds progressMax + 2 pages and the tab adapter is sized from
     * it.
     */
    private int progressMax;
    private String systemPlanId;
    /**
     * Falls back to today when the "start" argument is missing, so the date range and page dates
     * can always be computed.
     */
    private LocalDate startDate;

    private ViewPager pager;
    private TabRecyclerViewAdapterV2 tabRecyclerViewAdapter;

    private RecyclerView tabRecycler;
    /**
     * Action of the local broadcast that fills and opens the bottom drawer through
     * BottomDrawerReceiver.
     */
    public static final String TAG_BOTTOM_DRAWER = "bottom_drawer";
    /**
     * Action of the local broadcast that makes RefreshProgressReceiver call refreshProgress.
     */
    public static final String TAG_REFRESH_PROGRESS = "refresh_Progress";
    private BottomDrawerReceiver bottomDrawerReceiver;
    private BottomDrawerLayout bottomDrawerLayout;
    private RefreshProgressReceiver refreshProgressReceiver;
    private PlanBottomDrawerCircleListFragment circleListFragment;
    private View bottomDrawer;
    /**
     * When true, confirming in LeavePlanFragment opens the welfare flow instead of sending
     * LeavePlanReq; the common_exit click resets it to false.
     */
    boolean ifWelfareLeave = false;
    /**
     * Set from the plan response and handed to every DailyPlanFragment the adapter builds; pages
     * created before that response receive the value held at that moment.
     */
    public String signInChallengeCode;
    /**
     * Guards the clock-challenge popup so it is offered only on the first plan response, not on
     * later refreshes.
     */
    private boolean once = true;
    /**
     * Set from the plan response before initLock runs; a bought plan is never locked.
     */
    private boolean ifBought;

    /**
     * Argument keys written here must match the reads in initData, getView, initLock,
     * refreshProgress and the page adapter; a "history" string that is non-empty switches the
     * screen into history mode.
     */
    public static PlanDetailFragment newFragment(String name, String planId, String systemPlanId, LocalDate startDate, int planPage,
                                                 int progress, int progressMax, String history, int ifTime, boolean isNeedVip, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", planId);
        bundle.putString("system_plan_id", systemPlanId);
        bundle.putSerializable("start", startDate);
        bundle.putInt("plan_page", planPage);
        bundle.putInt("progress", progress);
        bundle.putInt("max", progressMax);
        bundle.putString("history", history);
        bundle.putInt("ifTime", ifTime);
        bundle.putBoolean("isNeedVip", isNeedVip);
        bundle.putString("URL", url);
        PlanDetailFragment fragment = new PlanDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // initData must run before the adapters below because they read progressMax, progress,
        // planId and startDate.
        View root = inflater.inflate(R.layout.plan_detail_fragment_layout, null);
        initData();
        root.findViewById(R.id.join_group).setOnClickListener(this);
        root.findViewById(R.id.common_suggest).setOnClickListener(this);
        root.findViewById(R.id.common_inventory).setOnClickListener(this);
        root.findViewById(R.id.common_data).setOnClickListener(this);
        root.findViewById(R.id.tv_exit).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.tv_title)).setText(name);
        pager = root.findViewById(R.id.view_pager);
        tabRecycler = root.findViewById(R.id.tab_recycler_view);

        // The tab strip gets progressMax so its entries line up with the pager's pages.
        tabRecyclerViewAdapter = new TabRecyclerViewAdapterV2(this.progressMax);
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabRecycler.setAdapter(tabRecyclerViewAdapter);

        PlanDetailFragmentPageAdapter adapter = new PlanDetailFragmentPageAdapter(getChildFragmentManager(), this);
        pager.setAdapter(adapter);
        OnPageChangerListener onPageChangerListener = new OnPageChangerListener(this);
        pager.addOnPageChangeListener(onPageChangerListener);
        // Called by hand because the listener is not fired for the pager's initial item, so the
        // tab strip would otherwise show no selection.
        onPageChangerListener.onPageSelected(0);
        bottomDrawerLayout = root.findViewById(R.id.drawer_view);
        // History mode opens on the finish page and hides the exit button, so a finished plan
        // cannot be left from here.
        if (!TextUtils.isEmpty(getArguments().getString("history"))) {
            pager.setCurrentItem(adapter.getCount() - 1);
            root.findViewById(R.id.tv_exit).setVisibility(View.GONE);
        } else
            pager.setCurrentItem(this.progress);
        TextView tvTime = root.findViewById(R.id.common_range);
        // The last day is startDate + progressMax − 1: a start of 03-01 with 7 days gives the
        // label "03-01至03-07".
        LocalDate endDate = startDate.plusDays(this.progressMax - 1);
        tvTime.setText(String.format(Locale.CHINA, "%02d-%02d至%02d-%02d", startDate.getMonthValue(), startDate.getDayOfMonth(),
                endDate.getMonthValue(), endDate.getDayOfMonth()));
        // With a URL argument the header is blurred and loaded at once; without one it is loaded
        // later from the plan response's image.
        if (!TextUtils.isEmpty(getArguments().getString("URL"))) {
            RequestOptions options = RequestOptions.bitmapTransform(new FastBlurTransformation(20, 4, getResources().getColor(R.color.colorBlack50)));
            ImageUtil.getInstance().loadImage(getArguments().getString("URL"), (ImageView) root.findViewById(R.id.image), options);
        }
        // The plan answer arrives as request code 1070 and the ready/finish answer as 555 in
        // onParseSuccess.
        refreshProgress();
        new GetPlanReadyAndFinishReq(planId, null, this).startRequest();
        return root;
    }

    /**
     * Copies the arguments into fields; when there are no arguments every field keeps its default.
     */
    private void initData() {
        if (getArguments() != null) {
            name = getArguments().getString("name");
            planId = getArguments().getString("id");
            systemPlanId = getArguments().getString("system_plan_id");
            startDate = (LocalDate) getArguments().getSerializable("start");
            weekPlan = getArguments().getInt("plan_page", 0);
            progress = getArguments().getInt("progress", 0);
            if (startDate == null)
                startDate = LocalDate.now();
            progressMax = getArguments().getInt("max", 0);
        }
    }

    /**
     * Posted to the pager so it runs on a later main-loop pass once the view exists; it locks the
     * screen when the VIP level is 0 or 4, the plan needs VIP and it was not bought.
     */
    private void initLock() {
        pager.post(() -> {
            VipCfg cfg = new VipCfg(getApp(), getApp().getUid());
            int vip = cfg.getVip();
            if ((vip == 0 || vip == 4) && getArguments().getBoolean("isNeedVip") && !ifBought) {
                View blurView = getView().findViewById(R.id.blurView);
                View rlLock = getView().findViewById(R.id.rl_lock);
                CollapsingToolbarLayout toolbarLayout = getView().findViewById(R.id.toolbar_layout);
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
                // Clearing the scroll flags pins the collapsing toolbar so the locked content
                // can't be scrolled into view.
                params.setScrollFlags(0);
                toolbarLayout.setLayoutParams(params);
                blurView.setVisibility(View.VISIBLE);
                // The clickable overlay swallows touches on the content below and sends its own
                // click to the VIP join guide.
                blurView.setOnClickListener(this);
                blurView.setFocusable(true);
                blurView.setClickable(true);
                rlLock.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Repeats the pager setup done in getView but finds views through getView(), so it can only
     * run once the view is created.
     */
    private void initViewPage() {
        PlanDetailFragmentPageAdapter adapter = new PlanDetailFragmentPageAdapter(getChildFragmentManager(), this);
        pager.setAdapter(adapter);
        OnPageChangerListener onPageChangerListener = new OnPageChangerListener(this);
        pager.addOnPageChangeListener(onPageChangerListener);
        onPageChangerListener.onPageSelected(0);
        bottomDrawerLayout = getView().findViewById(R.id.drawer_view);
        if (!TextUtils.isEmpty(getArguments().getString("history"))) {
            pager.setCurrentItem(adapter.getCount() - 1);
            getView().findViewById(R.id.tv_exit).setVisibility(View.GONE);
        } else
            pager.setCurrentItem(this.progress);
    }

    /**
     * History mode asks for that plan's history by planId; otherwise the current plan is
     * requested. Both report to onParseSuccess.
     */
    public void refreshProgress() {
        if (!TextUtils.isEmpty(getArguments().getString("history")))
            new MainPagePlanHistoryReq(planId, this).startRequest();
        else
            new MainPagePlanReq(this).startRequest();
    }

    @Override
    public void onClick(View view) {
        // common_exit and common_share live in the popup built under tv_exit, so they can only be
        // clicked once mCirclePop exists.
        switch (view.getId()) {
            case R.id.common_data:
                startActivity(PlanDataActivity.newIntent(getContext(), systemPlanId, planId, name));
                break;
            case R.id.join_group:
                WXMiniProgramUtil.getInstance().sendReq(view.getContext(), "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2F3p_UmRV6W5Vx9s2qxBYLWQ");
                break;
            case R.id.common_suggest:
                startActivity(new Intent(view.getContext(), ChallengeListActivity.class));
                break;
            case R.id.common_inventory:
                // The shopping list page is opened with both the system plan id and this plan's id
                // as query values.
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/diet-plan/shopping-list.html?systemId=%s&id=%s", systemPlanId, planId))));
                break;
            case R.id.common_exit:
                // Resets the flag so the confirmation dialog leads to a real LeavePlanReq.
                ifWelfareLeave = false;
                new LeavePlanFragment().show(getChildFragmentManager(), null);
                mCirclePop.dismiss();
                break;
            case R.id.common_share:
                // Opens the share sheet for this plan's share page, then closes the popup.
                SharePlanFragment.newIntent("我在用" + name + "，效果不错，推荐你使用", getResources().getString(R.string.plan_hint81),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/diet-plan/h5-share.html?systemPlanId=%s", systemPlanId)),
                        "", "", "", "").show(getChildFragmentManager(), "");
                mCirclePop.dismiss();
                break;
            // The lock overlay leads to the VIP join guide, tagged with the plan origin and
            // systemPlanId.
            case R.id.blurView:
                view.getContext().startActivity(BaseWebActivity.getWebIntent(view.getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.PLAN, systemPlanId))));
                break;
            case R.id.tv_exit:

                // The popup is built lazily on the first tap and reused; its two buttons route
                // back into this same onClick.
                if (mCirclePop == null) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(view.getContext(), R.layout.plan_detail_pop_layout)
                            .setAnimationStyle(R.style.CustomDialogStyle)
                            //是否允许点击PopupWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .apply();

                    mCirclePop.findViewById(R.id.common_share).setOnClickListener(this);
                    mCirclePop.findViewById(R.id.common_exit).setOnClickListener(this);
                }
                mCirclePop.showAtAnchorView(view, 2, 0, -80, 0);
                break;
        }
    }

    /**
     * Menu popup anchored to the exit button; null until the exit button is first tapped.
     */
    private EasyPopup mCirclePop;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bottomDrawerReceiver = new BottomDrawerReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(bottomDrawerReceiver,
                new IntentFilter(TAG_BOTTOM_DRAWER));
        refreshProgressReceiver = new RefreshProgressReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshProgressReceiver,
                new IntentFilter(TAG_REFRESH_PROGRESS));
    }


    @Override
    public void onDetach() {
        if (bottomDrawerReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bottomDrawerReceiver);
            bottomDrawerReceiver = null;
        }
        if (refreshProgressReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshProgressReceiver);
            refreshProgressReceiver = null;
        }
        super.onDetach();
    }

    /**
     * Keeps the tab strip's scroll position and selection in step with the pager; holds the
     * fragment only weakly.
     */
    private static class OnPageChangerListener extends ViewPager.SimpleOnPageChangeListener {

        private WeakReference weakReference;

        OnPageChangerListener(PlanDetailFragment fragment) {
            weakReference = new WeakReference(fragment);
        }

        @Override
        public void onPageSelected(int position) {
            PlanDetailFragment fragment = ((PlanDetailFragment) weakReference.get());
            // Scrolls first so the selected tab is on screen, then marks it selected.
            fragment.tabRecycler.scrollToPosition(position);
            fragment.tabRecyclerViewAdapter.setItemSelect(position);
        }
    }

    /**
     * Page layout: 0 is the ready page, getCount() − 1 is the finish page and 1..progressMax are
     * day pages; with progressMax 7 there are 9 pages and page 8 is the finish page.
     */
    public static class PlanDetailFragmentPageAdapter extends FragmentPagerAdapter {

        private final WeakReference<PlanDetailFragment> weakReference;

        PlanDetailFragmentPageAdapter(FragmentManager fm, PlanDetailFragment f) {
            super(fm);
            weakReference = new WeakReference<>(f);
        }

        @Override
        public Fragment getItem(int position) {
            PlanDetailFragment fragment = weakReference.get();
            if (position == 0)
                return PlanReadyAndFinishFragment.newFragment(true, fragment.systemPlanId, fragment.planId);
            else if (position == getCount() - 1)
                return PlanReadyAndFinishFragment.newFragment(false, fragment.systemPlanId, fragment.planId);
            // A day page gets its own date startDate + (position − 1), so page 1 is the start day
            // and page 7 of a 7-day plan is start + 6, along with the plan's end date.
            return DailyPlanFragment.newPlanFragment(fragment.planId, fragment.name, fragment.weekPlan,
                    fragment.getArguments().getString("history"),
                    fragment.startDate.plusDays(position - 1),
                    fragment.startDate.plusDays(fragment.progressMax - 1), fragment.progress, fragment.progressMax, fragment.systemPlanId, position, fragment.signInChallengeCode);
        }

        @Override
        public int getCount() {
            // Two extra pages for the ready and finish pages around the progressMax day pages.
            return weakReference.get().progressMax + 2;
        }

    }

    @Override
    public void onClickLeavePlan() {
        if (ifWelfareLeave) {
            if (getView() != null) {
                Object tag = getView().findViewById(R.id.join_group).getTag(R.id.common_data);
                if (tag != null)
                    startActivity(WelfareFlowActivity.newIntent(getContext(), ((PlanReadyAndFinish) tag).getHasJoinedChallengeCode()));
            }
            return;
        }
        // The leave result comes back under LeavePlanReq.ID in onParseSuccess.
        new LeavePlanReq(planId, null, null, this).startRequest();
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onParseSuccess(Object object, int reqCode, MultiLoader<?> loader) {
        switch (reqCode) {
            // After the share data is saved, the share screen opens and the plan tab is told to
            // refresh.
            case SharePlanDataReq.ID:
                startActivity(SharePlanActivity.newShareIntent(getContext(), name, planId, systemPlanId));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("tag_refresh_plan_tab"));
                break;
            // Finishing a plan by hand chains into SharePlanDataReq, whose answer is handled in
            // the case above.
            case ManualFinishPlanReq.ID:
                new SharePlanDataReq(planId, null, null, this).startRequest();
                break;
            case LeavePlanReq.ID:
                // Leaving clears the stored tips, refreshes the plan tab, then returns to the main
                // activity.
                getApp().getSharedPreferences("jejunitasTip", Context.MODE_PRIVATE).edit().clear().apply();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("tag_refresh_plan_tab"));
                // The application context is kept because the delayed broadcast may fire after
                // this fragment has left its activity.
                final Context appContext = getContext().getApplicationContext();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("tag_to_record"));
                    }
                }, 500);

                startActivity(new Intent(getContext(), VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            // Plan response: the sign-in challenge code is kept both as a tag on common_suggest
            // and in the field read by the page adapter.
            case 1070:
                MainPagePlan plan = (MainPagePlan) object;
                ifBought = plan.isIfBought();
                if (getView() != null) {
                    getView().findViewById(R.id.common_suggest).setTag(R.id.common_data, plan.getSignInChallengeCode());
                    this.signInChallengeCode= plan.getSignInChallengeCode();
                    // Shown only on the first response and only while the "switch" preference is
                    // unset or true.
                    if (once) {
                        if (getContext().getSharedPreferences("ClockChallengePopup", Context.MODE_PRIVATE)
                                .getBoolean("switch", true))
                            ClockChallengePopupFragmentV2.newFragment().show(getChildFragmentManager(), null);
                    }
                    // Runs after ifBought has been set from this response so the lock decision
                    // uses fresh data.
                    initLock();
                    StringBuilder builder = new StringBuilder();
                    // One builder is reused: first "progress/max", such as "3/7", then cleared for
                    // the weight text.
                    builder.append(plan.getProgress()).append("/").append(plan.getProgressMax());
                    ((TextView) (getView().findViewById(R.id.tv_progress))).setText(builder);
                    builder.delete(0, builder.length());
                    ProgressBar bar = getView().findViewById(R.id.bar_percent_layout);
                    bar.setMax(plan.getProgressMax());
                    bar.setProgress(plan.getProgress());
                    // Weight lost is shown with one decimal, such as 3.0 giving "已减重3.0千克".
                    builder.append("已减重")
                            .append(String.format(Locale.CHINA, "%.1f", plan.getLossWeight().floatValue())).append("千克");
                    ((TextView) getView().findViewById(R.id.tv_weight)).setText(builder);
                    // Only used when no URL argument was given; otherwise the header image was
                    // already loaded in getView.
                    if (TextUtils.isEmpty(getArguments().getString("URL"))) {
                        RequestOptions options = RequestOptions.bitmapTransform(new FastBlurTransformation(20, 4, getResources().getColor(R.color.colorBlack50)));
                        ImageUtil.getInstance().loadImage(plan.getImg(), (ImageView) getView().findViewById(R.id.image), options);
                    }
                }
                // Cleared even when the view is gone, so the popup is never offered on a later
                // response.
                once = false;
                break;
            // Ready/finish response: stored on join_group for onClickLeavePlan, then used to
            // choose the opening page.
            case 555:
                PlanReadyAndFinish planReadyAndFinish = (PlanReadyAndFinish) object;
                if (getView() != null) {
                    getView().findViewById(R.id.join_group).setTag(R.id.common_data, planReadyAndFinish);

                }

                // If any of the three ready steps is undone or the start image is empty: history
                // mode or a plan whose last day is before today (start 03-01, 7 days, today 03-08)
                // opens the finish page; otherwise progress above 1 opens that day and 0 or 1
                // opens the ready page.
                if (!(planReadyAndFinish.isIfLookDie() &&
                        planReadyAndFinish.isIfLookShopList() &&
                        planReadyAndFinish.isIfLookPutGroup() &&
                        !TextUtils.isEmpty(planReadyAndFinish.getStartImg()))) {
                    if (!TextUtils.isEmpty(getArguments().getString("history")) || startDate.plusDays(progressMax - 1).isBefore(LocalDate.now())) {
                        // The adapter is set in getView, so this null check only matters if the
                        // response outruns view creation.
                        if (pager.getAdapter() != null)
                            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    } else {
                        if (progress > 1)
                            pager.setCurrentItem(progress);
                        else
                            pager.setCurrentItem(0);
                    }
                } else {
                    // With all ready steps done, a not-yet-started current plan skips the ready
                    // page and opens day 1.
                    if (progress == 0) {
                        if (TextUtils.isEmpty(getArguments().getString("history")))
                            pager.setCurrentItem(1);
                    }

                }

                break;
        }
    }

    @Override
    public void onTabSelected(View viewWrap) {
        pager.setCurrentItem((int) viewWrap.getTag(R.id.common_data));
    }


    /**
     * Fills the bottom drawer from the broadcast extras and opens it; the drawer content and its
     * child fragment are each created once and reused.
     */
    private static class BottomDrawerReceiver extends BroadcastReceiver {
        private final WeakReference<PlanDetailFragment> weakReference;

        public BottomDrawerReceiver(PlanDetailFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlanDetailFragment fragment = weakReference.get();
            // Broadcasts arriving while the view is gone are ignored.
            if (fragment.getView() != null) {
                String tips = intent.getStringExtra("data");
                String day = intent.getStringExtra("day");
                String URL = intent.getStringExtra("URL");
                String name = intent.getStringExtra("name");
                double caloric = intent.getDoubleExtra("caloric", 0);
                ArrayList packNutritions = intent.getParcelableArrayListExtra("tag_pack_nutrition");
                // Inflated into layout_drawer_view on first use; the scroll view becomes the
                // drawer's drag handle.
                if (fragment.bottomDrawer == null) {
                    BottomDrawerLayout drawerLayout = fragment.getView().findViewById(R.id.drawer_view);
                    ViewGroup viewGroup = drawerLayout.findViewById(R.id.layout_drawer_view);
                    fragment.bottomDrawer = LayoutInflater.from(fragment.getContext())
                            .inflate(R.layout.plan_bottom_drawer_child_layout, viewGroup);
                    drawerLayout.setmHandleView(fragment.bottomDrawer.findViewById(R.id.scrollView));
                }
                // commitAllowingStateLoss avoids a failure if the broadcast lands after state is
                // saved, at the cost of possibly losing the transaction.
                if (fragment.circleListFragment == null) {
                    fragment.circleListFragment = new PlanBottomDrawerCircleListFragment();
                    fragment.getChildFragmentManager().beginTransaction().add(R.id.common_material,
                            fragment.circleListFragment).commitAllowingStateLoss();
                }
                // These calls are posted so they run on a later main-loop pass, queued behind the
                // child fragment transaction committed just above.
                fragment.bottomDrawer.findViewById(R.id.common_material).post(() ->
                        fragment.circleListFragment.updateNutritionPercent(packNutritions, 100, caloric));
                fragment.bottomDrawer.findViewById(R.id.common_material).post(() ->
                        fragment.circleListFragment.setProgressColor(fragment.getResources().getColor(R.color.color_FAAD00)));
                fragment.bottomDrawer.findViewById(R.id.common_material).post(() ->
                        fragment.circleListFragment.setBelowTvTextColor(R.color.common_text_color));
                TextView yysName = fragment.bottomDrawer.findViewById(R.id.tv_yys_name);
                TextView tvDay = fragment.bottomDrawer.findViewById(R.id.tv_day);
                TextView content = fragment.bottomDrawer.findViewById(R.id.tv_content);
                // An empty tip hides both the tip text and its label.
                content.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
                fragment.bottomDrawer.findViewById(R.id.tv_tips).setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);

                content.setText(tips);
                tvDay.setText(day);
                yysName.setText(name);
                ImageUtil.getInstance().loadImage(URL, (ImageView) fragment.bottomDrawer.findViewById(R.id.iv_yys_yt));
                // Opened after the pending updates above, on a later pass of the main thread.
                fragment.bottomDrawer.findViewById(R.id.common_material).post(() -> fragment.bottomDrawerLayout.maximize());
            }

        }
    }

    /**
     * Re-runs refreshProgress whenever a TAG_REFRESH_PROGRESS broadcast arrives, so the header
     * progress reflects changes made elsewhere.
     */
    private static class RefreshProgressReceiver extends BroadcastReceiver {
        private final WeakReference<PlanDetailFragment> weakReference;

        public RefreshProgressReceiver(PlanDetailFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            weakReference.get().refreshProgress();
        }
    }
}
