/*
 * Builds a home-style tab screen. It inflates a layout, wires click listeners, and starts a batch
 * of requests right away and on each swipe refresh. Each result comes back through onParseSuccess,
 * keyed by request code, and fills one section: the calorie ring, the two banners, the welfare
 * cards, the weight chart, the goods rows, the strategy articles and the dietitian text. Clicks go
 * through one onClick switch on view id, which reads the data that was attached earlier under the
 * tag R.id.common_data. Local broadcasts registered in onAttach and removed in onDetach toggle the
 * badge and re-run the welfare, user, weight and dietitian requests.
 */
package com.fenbevia.jsq.concrete.main.vip.product.storetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.concrete.base.adapter.BannerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MainCookBookAdapter;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabV2ItemListAdapter;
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
import com.fenbevia.jsq.concrete.base.request.BannerClickReq;
import com.fenbevia.jsq.concrete.base.request.BannersMall2Req;
import com.fenbevia.jsq.concrete.base.request.BannersMallReq;
import com.fenbevia.jsq.concrete.base.request.BannersReq;
import com.fenbevia.jsq.concrete.base.request.BuyDieticianInfoReq;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.HotGoodsHWReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.StrategyReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.WeightRecordReq;
import com.fenbevia.jsq.concrete.base.request.WelfareShowDataReq;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment2;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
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
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.CircleIndicator;
import com.fenbevia.jsq.widget.WeightLineChart;
import com.fenbevia.jsq.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fenbevia.jsq.widget.progress.CirclePercentLayout2;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The fragment implements each listener and observer interface itself, so it passes "this" as the
 * click listener, the parse and failure observer, the banner callback and the refresh listener,
 * and every callback comes back here.
 */
public class StoreTabFragmentV2 extends LoadingFragment implements
        View.OnClickListener,
        OnParseObserver2<Object>,
        BannerAdapter.OnClickBannerListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnFailSessionObserver2,
        LeavePlanFragment.OnClickLeavePlanListener {

    /**
     * Assigned in getView; the callbacks check it for null because a failure or result can reach
     * the fragment when no view has been built.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown when the stored weekly summary count is positive or a "weeklySummary" broadcast
     * arrives. Hidden by a "my_hide_red" broadcast, and made INVISIBLE when the information icon
     * is tapped.
     */
    private View mineBadgeView;

    /**
     * Created lazily by onRefresh. The first refresh only constructs this and banners2Req without
     * calling startRequest; later refreshes call startRequest on the same instances.
     */
    private BannersMallReq bannersReq;
    private BannersMall2Req banners2Req;

    /**
     * Owns the cookbook request, which onRefresh reloads through getRequest().loadFirstPage().
     */
    private MainCookBookAdapter cookBookAdapter;

    /**
     * Kept in a field so onDetach can unregister the same instance and then clear it.
     */
    private RefreshWelfareItemReceiver refreshWelfareItemReceiver;
    /**
     * Action string the welfare receiver is registered for; a broadcast with this action re-runs
     * the welfare, user, weight and dietitian requests.
     */
    public static final String REFRESH_WELFARE_ITEM="refresh_welfare_item";

    /**
     * Prepares one banner block: it is hidden, the pager cycles every 3000 ms without border
     * animation, and page changes move the dot indicator. The given loader is started here, and
     * loadBanner later makes the block visible if banners arrive.
     */
    private void initBanner(View rootView, ListGet<Banner> loader) {
        CircleIndicator indicator = rootView.findViewById(R.id.circle_indicator);
        AutoScrollViewPager mBanner = rootView.findViewById(R.id.common_view_pager_id);
        // Stays hidden until loadBanner receives a non-empty list, so an empty banner area never
        // shows.
        rootView.setVisibility(View.GONE);
        mBanner.setBorderAnimation(false);
        mBanner.setInterval(3000);
        mBanner.setCycle(true);
        mBanner.addOnPageChangeListener(new BannerPageChangeListener(indicator));
        loader.startRequest();
    }

    /**
     * Rebuilds the goods section from scratch on every result: old rows are removed, then one row
     * with a horizontal list is inflated per group. Returns early when the fragment has no view.
     */
    private void initHotGoodsHWList(List<HotGoodsHW> list) {
        if (getView() == null) {
            return;
        }
        LinearLayout llList = (LinearLayout) getView().findViewById(R.id.ll_list);
        llList.removeAllViews();
        for (HotGoodsHW hotGoodsHW : list) {
            // Groups whose data list is empty get no row at all.
            if (hotGoodsHW.getData().size() > 0) {
                View view = getLayoutInflater().inflate(R.layout.store_tab_fragment_v3_item_list_layout, null);
                ((TextView) view.findViewById(R.id.tv_title)).setText(hotGoodsHW.getClassify());
                // The group is tagged on both the "more" text and the list, so onLookMore can read
                // it from either view.
                view.findViewById(R.id.tv_more).setTag(R.id.common_data, hotGoodsHW);
                view.findViewById(R.id.tv_more).setOnClickListener(StoreTabFragmentV2.this);
                RecyclerView cookRecycle = (RecyclerView) view.findViewById(R.id.recycle);
                cookRecycle.setTag(R.id.common_data, hotGoodsHW);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(llList.getContext(), RecyclerView.HORIZONTAL, false);
                cookRecycle.setLayoutManager(manager);
                StoreTabV2ItemListAdapter adapter = new StoreTabV2ItemListAdapter(llList.getContext(), hotGoodsHW.getData());
                cookRecycle.setAdapter(adapter);
                View lookMore = view.findViewById(R.id.look_more_item);
                // Scrolling past the end triggers openCookBook in the nested listener, which
                // routes to onLookMore with this tagged list.
                cookRecycle.addOnScrollListener(new StoreTabRecycleViewOnTouchListener(lookMore, this));
                llList.addView(view);
            }
        }

    }

    /**
     * Fills one article card and tags it with its Strategy, which onClick reads back for the
     * strategy_item ids.
     */
    private void initStrategyItem(Strategy bean, View rootView) {
        ImageUtil.getInstance().loadImage(bean.getImg(), (ImageView) rootView.findViewById(R.id.iv_image));
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(bean.getName());
        // INVISIBLE rather than GONE keeps the VIP mark's space, so titles line up whether or not
        // the mark shows.
        if (bean.isIfVip()) {
            rootView.findViewById(R.id.iv_vip).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.iv_vip).setVisibility(View.INVISIBLE);
        }
        rootView.setTag(R.id.common_data, bean);
        rootView.setOnClickListener(this);
    }

    /**
     * Shows the block only for a non-empty list, then sizes the pager to height = (screen width −
     * getPadding(30)) / r. For example, a 1080 px screen with 90 px of padding and r = 2.5 gives
     * (1080 − 90) / 2.5 = 396 px.
     */
    private void loadBanner(View rootView, List<Banner> banners, float r) {
        int visible;
        if (banners == null || banners.isEmpty()) {
            visible = View.GONE;
        } else {
            visible = View.VISIBLE;
        }
        rootView.setVisibility(visible);
        // Leaves the block GONE for a null or empty list and skips the adapter work.
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Uses the system display width, not the parent's measured width, so the height is known
        // before layout.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int heightPx = (int) ((float) (metrics.widthPixels - getApp().getPadding(30)) / r);
        FrameLayout.LayoutParams lP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lP.height = heightPx;
        rootView.findViewById(R.id.banner_include_layout_id).setLayoutParams(lP);


        CircleIndicator indicator = rootView.findViewById(R.id.circle_indicator);
        AutoScrollViewPager mBanner = rootView.findViewById(R.id.common_view_pager_id);
        // Old pages and the old adapter are cleared before the new adapter is set, so a refresh
        // does not keep stale pages.
        mBanner.removeAllViews();
        mBanner.setAdapter(null);
        PagerAdapter adapter = new BannerAdapter(getActivity(), banners, this);
        mBanner.setAdapter(adapter);

        mBanner.startAutoScroll(4000);
        if (banners != null) {
            indicator.setCount(banners.size());
        }
        // The dots show only when there are at least two banners; a single banner hides them.
        indicator.setVisibility(banners == null || banners.size() < 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the target of a goods group read from the view's tag. "APP" builds a native intent,
     * "H5" opens a web page and "WX_MINI" opens a mini program. Any other type does nothing, and a
     * missing tag returns early.
     */
    private void onLookMore(View v){
        HotGoodsHW data = (HotGoodsHW) v.getTag(R.id.common_data);
        if (data == null) {
            return;
        }

        switch (data.getType()) {
        case "APP":
            Intent intent = AppUtil.getJsonIntent(getContext(), data.getUrl(), data.getExtra());
            // A null intent means no native page matched, so a toast is shown instead of starting
            // an activity.
            if (intent != null) {
                startActivity(intent);
            } else {
                showToastMessage("没有该跳转的页面");
            }
            break;
        case "H5":
            startActivity(BaseWebActivity.getWebIntent(getContext(),
                    UrlUtil.getCanonicalUrl(data.getUrl())));
            break;
        case "WX_MINI":
            WXMiniProgramUtil.getInstance().sendReq(getApp(), data.getUrl());
            break;
        }

    }

    /**
     * Fills one welfare card. isSevenDayGroup sets the background image's selected state and
     * isReducingDiet its enabled state. The status then chooses the ready layout or the playing
     * layout; any other status leaves both layouts as inflated.
     */
    private View setWelfareItem(View view, WelfareData data, boolean isSevenDayGroup, boolean isReducingDiet) {
        view.findViewById(R.id.iv_welfare).setSelected(isSevenDayGroup);
        view.findViewById(R.id.iv_welfare).setEnabled(isReducingDiet);
        ((TextView)view.findViewById(R.id.tv_welfare_title)).setText(data.getChallengeName());
        ((TextView)view.findViewById(R.id.tv_welfare_underline)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if(data.getStatus()==WelfareData.Status.STATUS_READY.getCode()){
            view.findViewById(R.id.rl_welfare_desc_ready).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            view.findViewById(R.id.tv_welfare_playing).setVisibility(View.GONE);

            view.findViewById(R.id.rl_welfare_desc_ready).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            view.findViewById(R.id.rl_welfare_bottom_ready).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            // Up to four description lines are filled in order, and extra entries are ignored. The
            // participant count and two prices are set after this loop; each price moves the
            // decimal point two places left, so 1990 shows as 19.90.
            for(int i=0;i<data.getText().size();i++){
                switch (i){
                    case 0:
                        ((TextView)view.findViewById(R.id.tv_welfare_desc)).setText(data.getText().get(0));
                        break;
                    case 1:
                        ((TextView)view.findViewById(R.id.tv_welfare_desc2)).setText(data.getText().get(1));
                        break;
                    case 2:
                        ((TextView)view.findViewById(R.id.tv_welfare_desc3)).setText(data.getText().get(2));
                        break;
                    case 3:
                        ((TextView)view.findViewById(R.id.tv_welfare_desc4)).setText(data.getText().get(3));
                        break;
                }
            }
            ((TextView)view.findViewById(R.id.tv_welfare_num)).setText(data.getInitCount()+"名用户参与");
            ((TextView)view.findViewById(R.id.tv_welfare_bottom_ready_2)).setText(String.format(Locale.CHINA,"%.2f",new BigDecimal(data.getPrice()).movePointLeft(2).floatValue()));
            ((TextView)view.findViewById(R.id.tv_welfare_bottom_ready_5)).setText(String.format(Locale.CHINA,"%.2f",new BigDecimal(data.getVipPrice()).movePointLeft(2).floatValue()));
            // At most three participant avatars are loaded; entries past the third are ignored.
            for(int i=0;i<data.getJoinUserImg().size();i++){
                switch (i){
                    case 0:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(0),(ImageView)view.findViewById(R.id.iv_welfare_top_head));
                        break;
                    case 1:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(1),(ImageView)view.findViewById(R.id.iv_welfare_top_head2));
                        break;
                    case 2:
                        ImageUtil.getInstance().loadImage(data.getJoinUserImg().get(2),(ImageView)view.findViewById(R.id.iv_welfare_top_head3));
                        break;
                }
            }
            ((TextView)view.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips70);
            // In the ready state the bottom button is never selected and uses white text.
            view.findViewById(R.id.tv_welfare_bottom).setSelected(false);
            ((TextView)view.findViewById(R.id.tv_welfare_bottom)).setTextColor(getResources().getColor(R.color.colorWhite));
        }else if(data.getStatus()==WelfareData.Status.STATUS_PLAYING.getCode()){
            view.findViewById(R.id.rl_welfare_desc_ready).setVisibility(View.GONE);
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_welfare_playing).setVisibility(View.VISIBLE);

            view.findViewById(R.id.rl_welfare_desc_ready).setVisibility(View.GONE);
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_welfare_bottom_ready).setVisibility(View.GONE);
            view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            // Builds the clock-in progress label from clock count over total days, for example 3
            // of 7 gives "(3/7)".
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("打卡进度(")
                    .append(data.getClockNum())
                    .append("/")
                    .append(data.getSumDay())
                    .append(")");
            ((TextView)view.findViewById(R.id.tv_welfare_clock_progress)).setText(stringBuilder);
            // The builder is emptied and reused for the end date line, so the progress text does
            // not leak into it.
            stringBuilder.delete(0,stringBuilder.length());
            // A yyyy-MM-dd endDate is shown in dotted yyyy.MM.dd form; with none the text is empty.
            if(!TextUtils.isEmpty(data.getEndDate())){
                stringBuilder.append("有效期至").append(LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
            }
            ((TextView)view.findViewById(R.id.tv_welfare_end_date)).setText(stringBuilder);
            // With a plan name, the button text depends on whether today's clock-in is done.
            // Without one, the plan name shows "无" and the button gets a fixed prompt.
            if(!TextUtils.isEmpty(data.getPlanName())){
                ((TextView)view.findViewById(R.id.tv_welfare_plan_name)).setText(data.getPlanName());
                ((TextView)view.findViewById(R.id.tv_welfare_bottom)).setText(data.isIfDayClock()?R.string.tips85:R.string.tips84);
            }else {
                ((TextView)view.findViewById(R.id.tv_welfare_plan_name)).setText("无");
                ((TextView)view.findViewById(R.id.tv_welfare_bottom)).setText(R.string.tips129);
            }
            // Once today's clock-in is done the button is selected and turns gray; otherwise it
            // stays unselected with white text.
            view.findViewById(R.id.tv_welfare_bottom).setSelected(data.isIfDayClock());
            ((TextView)view.findViewById(R.id.tv_welfare_bottom)).setTextColor(getResources().getColor(data.isIfDayClock()?R.color.color_777777:R.color.colorWhite));

        }
        return view;
    }

    /**
     * Attaches the WelfareData to the card and its bottom button for onClick, loads the
     * background, then maps the code to the flags for setWelfareItem: seven-day gives (true,
     * false), fourteen gives (false, true), twenty-eight gives (false, false). An unknown code
     * returns the card with only its image and tags set.
     */
    private View upDataWelfareData(View view, WelfareData data) {
        // Without a fragment view the card is returned untouched, without tags or listeners.
        if (getView()==null){
            return view;
        }
        view.findViewById(R.id.card_welfare).setTag(R.id.common_data,data);
        view.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data,data);
        view.findViewById(R.id.card_welfare).setOnClickListener(this);
        view.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        ImageUtil.getInstance().loadImage(data.getBackgroundImg(),(ImageView)view.findViewById(R.id.iv_welfare));
        if(WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(data.getCode())){
            return setWelfareItem(view,data,true,false);
        }else if(WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(data.getCode())){
            return setWelfareItem(view,data,false,true);
        }else if(WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(data.getCode())){
            return setWelfareItem(view,data,false,false);
        }
        return view;

    }

    /**
     * Bottom button action. A ready card goes to the join flow. A playing card with no plan opens
     * the recommendation page, and one with a plan broadcasts "tag_to_plan". Other statuses do
     * nothing.
     */
    private void welfareBottomRightItemOnClick(WelfareData data){
        if(WelfareData.Status.STATUS_READY.getCode()==data.getStatus()){
            welfareCardStatusReady(data);
        }else if(WelfareData.Status.STATUS_PLAYING.getCode()==data.getStatus()){
            if(TextUtils.isEmpty(data.getPlanName())){
                startActivity(BaseWebActivity.getWebIntent(getContext(),
                        UrlUtil.getCanonicalUrl("/diet-plan/recommendation.html")));
            }else {
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_plan"));
            }
        }
    }

    /**
     * Card body action. A ready card goes to the join flow, and a playing card opens the welfare
     * flow screen with the clock state, end date, group flags, secret code and service image.
     */
    private void welfareCardItemOnClick(WelfareData data, boolean isSevenDayGroup,boolean isReducingDiet){
        if(WelfareData.Status.STATUS_READY.getCode()==data.getStatus()){
            welfareCardStatusReady(data);
        }else if(WelfareData.Status.STATUS_PLAYING.getCode()==data.getStatus()){
            startActivity(WelfareFlowActivity.newIntent(getActivity(),data.isIfDayClock(),data.getEndDate(),isSevenDayGroup,isReducingDiet,data.getSecretCode(),data.getCustomerServiceImg()));
        }
    }

    /**
     * Users who have not joined see the tips dialog; joined users open the challenge template page
     * with the card's code in the query string.
     */
    private void welfareCardStatusReady(WelfareData data){
        if (!data.isJoinFlag()) {
            WelfareTipsFragment notFinishTaskFragment = new WelfareTipsFragment();
            notFinishTaskFragment.show(getChildFragmentManager(), null);
        }else {
            startActivity(BaseWebActivity.getWebIntent(getContext(),
                    UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/challenge/template.html?code=%s",data.getCode()))));
        }
    }

    /**
     * Registered from onAttach to onDetach, so it can fire while no view exists; the isAdded check
     * keeps it from touching the badge then.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && isAdded()) {
                mineBadgeView.setVisibility(View.VISIBLE);
            }
        }
    };
    private BroadcastReceiver hideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && isAdded()) {
                mineBadgeView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds the whole screen and wires its listeners. It ends by calling onRefresh, so every
     * section starts loading as soon as the view exists.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_tab_fragment_layout_v3, null);
        rootView.findViewById(R.id.common_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_more_Strategy).setOnClickListener(this);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        mineBadgeView = rootView.findViewById(R.id.red_point);

        // The badge's initial state comes from the weekly summary count stored for the current
        // user id.
        AmountCfg cfg = new AmountCfg(getContext(), getApp().getUid());
        if (cfg.getWeeklySummaryCount() > 0) {
            mineBadgeView.setVisibility(View.VISIBLE);
        } else {
            mineBadgeView.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.tv_vip_group).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bj_home).setOnClickListener(this);
        rootView.findViewById(R.id.iv_information).setOnClickListener(this);
        rootView.findViewById(R.id.tv_guidance).setOnClickListener(this);
        rootView.findViewById(R.id.tv_more_cookbook).setOnClickListener(this);
        RecyclerView cookRecycle = (RecyclerView) rootView.findViewById(R.id.rv_cookbook);
        RecyclerView.LayoutManager llm = new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false);
        cookRecycle.setLayoutManager(llm);

        // The cookbook list is created with its request inside the adapter; onRefresh later
        // reloads through that adapter.
        CookBookReq req = new CookBookReq(5);
        cookRecycle.setAdapter(cookBookAdapter = new MainCookBookAdapter(inflater.getContext(), req));
        View tvMore = rootView.findViewById(R.id.look_more_item);
        cookRecycle.addOnScrollListener(new MainTabFragment.RecyclerScrollListener(tvMore));

        // These two loaders are separate from the bannersReq and banners2Req fields. They are
        // started inside initBanner, which is why the first onRefresh only constructs the fields.
        ListGet<Banner> loader1 = new BannersMallReq(this, this);
        ListGet<Banner> loader2 = new BannersMall2Req(this, this);
        initBanner(rootView.findViewById(R.id.banner_layout_id), loader1);
        initBanner(rootView.findViewById(R.id.banner_layout_id_2), loader2);

        rootView.findViewById(R.id.tv_programme).setOnClickListener(this);
        rootView.findViewById(R.id.tv_heat).setOnClickListener(this);
        rootView.findViewById(R.id.ll_weight).setOnClickListener(this);
        rootView.findViewById(R.id.ll_record).setOnClickListener(this);
        // A small label is inserted at index 0 of the ring's content column, so it sits above the
        // ring's own texts.
        CirclePercentLayout2 circlePercentLayout2 = (CirclePercentLayout2) rootView.findViewById(R.id.common_progress);
        LinearLayout linearLayout = (LinearLayout) circlePercentLayout2.findViewById(R.id.ll_content);
        TextView tv = new TextView(getContext());
        tv.setText(getResources().getString(R.string.tips98));
        tv.setTextColor(getResources().getColor(R.color.common_text_color));
        tv.setTextSize(12);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(layoutParams);
        linearLayout.addView(tv, 0);
        circlePercentLayout2.setColorAboveTv(getResources().getColor(R.color.gray_color));
        circlePercentLayout2.setColorBelowTv(getResources().getColor(R.color.gray_color));
        ((TextView)circlePercentLayout2.findViewById(R.id.common_below)).setTextSize(12);
        ((TextView)circlePercentLayout2.findViewById(R.id.common_above)).setTypeface(Typeface.DEFAULT_BOLD);

        // The VIP group button shows two lines, with the second string drawn at 0.8 of the text
        // size.
        TextView tvVipGroup=((TextView)rootView.findViewById(R.id.tv_vip_group));
        tvVipGroup.setText(getResources().getString(R.string.tips150));
        tvVipGroup.append("\n");
        SpannableString spannableString=new SpannableString(getResources().getString(R.string.tips151));
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, getResources().getString(R.string.tips151).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvVipGroup.append(spannableString);
        onRefresh();
        return rootView;
    }

    /**
     * Registers three local receivers for badge show, badge hide and welfare refresh; onDetach
     * unregisters all three.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter intentFilter = new IntentFilter("weeklySummary");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                intentFilter);
        LocalBroadcastManager.getInstance(context).registerReceiver(hideReceiver,
                new IntentFilter("my_hide_red"));
        refreshWelfareItemReceiver=new RefreshWelfareItemReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshWelfareItemReceiver,new IntentFilter(REFRESH_WELFARE_ITEM));
    }

    /**
     * All taps route here by view id, and most targets read their data from the R.id.common_data
     * tag set when the section was filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.strategy_item:
        case R.id.strategy_item_2:
            // The Strategy comes from the tag set by initStrategyItem, and its id becomes the
            // article page's query parameter.
            Strategy bean = (Strategy) v.getTag(R.id.common_data);
            v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                    UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/article/weight-loss/index.html?id=%s", bean.getId()))));
            break;
        case R.id.tv_more_Strategy:
            startActivity(new Intent(getApp(), StrategyActivity.class));
            break;
        case R.id.common_search:
            SearchFoodFragment2 fragment = new SearchFoodFragment2();
            fragment.show(getChildFragmentManager(), null);
            break;
        case R.id.tv_vip_group:
            startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                    UrlUtil.getCanonicalUrl("/vip/communities.html")));
            break;
        case R.id.ll_bj_home:
            // Opens the target editor only when a current weight is stored. Height is truncated to
            // an int, and weights and profile fields come from the stored user config.
            UserInfoCfg infoCfg = new UserInfoCfg(getApp(), getApp().getUid());
            if (infoCfg.getCurrentWeight() != null) {
                Intent intent = new Intent(getActivity(), ModTargetDetailActivityV2.class);
                BigDecimal nowWeight = new BigDecimal(infoCfg.getCurrentWeight());
                int height = new BigDecimal(infoCfg.getHeight()).intValue();
                BasicBean basicBean = new BasicBean(infoCfg.getBirthday(), nowWeight, height, infoCfg.getGender());
                InfoBean infoBean = new InfoBean(infoCfg.getPlanType(), basicBean);
                BigDecimal expectWeight = new BigDecimal(infoCfg.getExpectWeight());
                BasicInfoBean basicInfoBean = new BasicInfoBean(expectWeight, infoBean);
                intent.putExtra("bundle", basicInfoBean);
                intent.putExtra("edit", "edit");
                startActivity(intent);
            }
            break;
        case R.id.iv_information:
            // INVISIBLE keeps the badge's space in the layout while hiding it before the news
            // screen opens.
            mineBadgeView.setVisibility(View.INVISIBLE);
            startActivity(new Intent(getContext(), NewsActivity.class));
            break;
        case R.id.tv_guidance:
            startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/diet-guidance/intro.html")));
            break;
        // The card's code is compared with three code names; since a code equals at most one name,
        // at most one branch runs. A missing tag does nothing.
        case R.id.card_welfare:
            WelfareData welfareData=(WelfareData)v.getTag(R.id.common_data);
            if(welfareData!=null){
                if(WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(welfareData.getCode())){
                    welfareCardItemOnClick(welfareData,true,false);
                }
                if(WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(welfareData.getCode())){
                    welfareCardItemOnClick(welfareData,false,true);
                }
                if(WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(welfareData.getCode())){
                    welfareCardItemOnClick(welfareData,false,false);
                }
            }
            break;
        // The bottom button calls the same handler for each of the three codes; a card with any
        // other code does nothing.
        case R.id.tv_welfare_bottom:
            WelfareData bottomRightData=(WelfareData)v.getTag(R.id.common_data);
            if(bottomRightData!=null){
                if(WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(bottomRightData.getCode())){
                    welfareBottomRightItemOnClick(bottomRightData);
                }
                if(WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(bottomRightData.getCode())){
                    welfareBottomRightItemOnClick(bottomRightData);
                }
                if(WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name().equals(bottomRightData.getCode())){
                    welfareBottomRightItemOnClick(bottomRightData);
                }
            }
            break;
        // The tag here is read as a Boolean: true opens the members-only page, false the newcomer
        // page, and no tag does nothing.
        case R.id.iv_welfare:
            if(v.getTag(R.id.common_data)!=null){
                boolean isWelfare=(boolean)v.getTag(R.id.common_data);
                v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(
                        isWelfare?"/app-activity-page/members-only.html":"/app-activity-page/newcomer-benefits.html"
                )));
            }
            break;
        case R.id.tv_programme:
            startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
            break;
        // A positive VIP value opens photo capture behind the camera permission screen, with the
        // meal type taken from the current hour; otherwise the calorie intro page opens.
        case R.id.tv_heat:
            VipCfg vipCfg=new VipCfg(getApp(),getApp().getUid());
            if(vipCfg.getVip()>0){
                startActivity(CheckCamPermissionActivity.newPermissionIntent(getContext(),
                        JSQPicCaptureActivity.getCaptureIntent(getContext(), LocalDate.now(),
                                JSQUtil.getMealType(LocalDateTime.now().getHour()))));
            }else {
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl("/calorie-calculation-intro/index.html")));
            }
                break;
        case R.id.ll_weight:
            startActivity(new Intent(getContext(), MineWeightActivity.class));
            break;
        case R.id.tv_more_cookbook:
            startActivity(new Intent(getApp(), CookBookActivity.class));
            break;
        case R.id.ll_record:
            startActivity(new Intent(getContext(), RecordTabActivity.class));
            break;
        case R.id.ll_plan:
            LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_plan"));
            break;
        // With an empty plan id, the plan intro page opens for the personalized plan id. Otherwise
        // a confirm dialog appears, and its confirm button reaches onClickLeavePlan through this
        // fragment.
        case R.id.ll_customized:
            MainPagePlan data = (MainPagePlan) v.getTag(R.id.common_data);
            if (TextUtils.isEmpty(data.getId())) {
                startActivity(BaseWebActivity.getWebIntent(getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/diet-plan/plan-intro.html?systemPlanId=%s", data.getPersonalizedPlanId()))));
            } else {
                LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content", getResources().getString(R.string.tips109));
                bundle.putString("left", getResources().getString(R.string.common_cancel));
                bundle.putString("right", getResources().getString(R.string.tips110));
                leavePlanFragment.setArguments(bundle);
                leavePlanFragment.show(getChildFragmentManager(), null);
            }
            break;
            // The "more" text carries its goods group in the tag, so it shares onLookMore with the
            // list's overscroll.
            case R.id.tv_more:
                onLookMore(v);
                break;
        }
    }

    /**
     * Reports the click on a new thread first, then opens the banner's target by type: web page,
     * native intent, shop, mini program or goods.
     */
    @Override
    public void onClickBanner(Banner bean) {
        new Thread(new BannerClickReq(bean.getId())).start();

        switch (bean.getType()) {
        case PAGE:
            startActivity(BaseWebActivity.getWebIntent(getContext(),
                    UrlUtil.getCanonicalUrl(bean.getUrl())));
            break;
        case NATIVE:
            Intent intent = AppUtil.getJsonIntent(getContext(),
                    bean.getUrl(), bean.getExtra());
            if (intent != null) {
                startActivity(intent);
            } else {
                showToastMessage("没有该跳转的页面");
            }
            break;
        case WEIMOB:
            startActivity(ShopActivity.newShopIntent(getContext(), bean.getUrl()));
            break;
        case MINI:
            WXMiniProgramUtil.getInstance().sendReq(getApp(), bean.getUrl());
            break;
        case GOODS:
            // The goods id type string is compared with enum names; other types do nothing.
            if (bean.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {//淘宝商品
                AliBaiChuanUtil.getInstance()
                        .defaultOpenDetailByBizCode(getActivity(), bean.getGoodsId(), "taobao", bean.getTao_bao_pid(), "", "", "");
            } else if (bean.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {//微信小程序商品
                WXMiniProgramUtil.getInstance().sendReq(getApp(), bean.getUrl());
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters the three receivers registered in onAttach; the welfare receiver field is
     * cleared so it is unregistered only once.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(refreshWelfareItemReceiver!=null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshWelfareItemReceiver);
            refreshWelfareItemReceiver=null;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hideReceiver);
    }

    /**
     * Only stops the refresh spinner; the sections keep whatever they showed before.
     */
    @Override
    public void onFailSession(String failDes, int failCode, int reqCode, MultiLoader<?> loader) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Holds the fragment weakly, so a pending registration does not keep it alive. Each broadcast
     * re-runs the four requests that feed the welfare cards, user weights, weight chart and
     * dietitian text.
     */
    private static class RefreshWelfareItemReceiver extends BroadcastReceiver {
        private final WeakReference<StoreTabFragmentV2> weakReference;

        public RefreshWelfareItemReceiver(StoreTabFragmentV2 storeTabFragmentV2) {
            weakReference = new WeakReference<>(storeTabFragmentV2);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StoreTabFragmentV2 storeTabFragmentV2 = weakReference.get();
            new WelfareShowDataReq(storeTabFragmentV2).startRequest();
            new UserReq(storeTabFragmentV2).startRequest();
            new WeightRecordReq(0, storeTabFragmentV2).startRequest();
            new BuyDieticianInfoReq(storeTabFragmentV2).startRequest();
        }
    }

    /**
     * Dispatches each result by its request code. After the switch the spinner is stopped, except
     * when a null weight record list returns early.
     */
    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {

        // Remaining calories are advice minus intake; for example 1800 advised and 1200 eaten
        // shows 600, with the budget label "预算1800".
        case DailyDataReq.ID:
            DailyData todayData = (DailyData) data;
            if (getView()==null){
                break;
            }
            ((TextView)getView().findViewById(R.id.tv_calories)).setText(String.valueOf(todayData.getCal()));
            CirclePercentLayout2 progressBar = (CirclePercentLayout2) getView().findViewById(R.id.common_progress);
            progressBar.setColorProgress(ContextCompat.getColor(getContext(), R.color.blue_83BBE8));
            progressBar.setColorAboveTv(ContextCompat.getColor(getContext(), R.color.common_text_color));
            progressBar.setWidthRadiusRatio(7);
            progressBar.setData(todayData.getCaloriesAdvice(), todayData.getCal(),
                    String.valueOf( todayData.getCaloriesAdvice()-todayData.getCal()), "预算"+ todayData.getCaloriesAdvice());
            progressBar.setAboveTextSize(32);
            break;


        // Results with this code fill the first banner block at a width-to-height ratio of 2.5.
        case BannersReq.ID: {
            if (getView()==null){
                break;
            }
            List<Banner> topics = (List<Banner>) data;
            loadBanner(getView().findViewById(R.id.banner_layout_id), topics, 2.5f);
            break;
        }

        // A result with this code only starts a new welfare list request, whose result is handled
        // under the next code.
        case 343:
            //重新拉取福利列表
            new WelfareShowDataReq(this).startRequest();
            break;

        // The welfare list shows or hides the title and the scroller together, then replaces all
        // cards with freshly inflated ones; an empty list leaves the section hidden and empty.
        case 444:
            if (getView()==null){
                break;
            }
            List<WelfareData> welfareList=(List<WelfareData>)data;
            LinearLayout ll_welfare_content=getView().findViewById(R.id.ll_welfare_content);
            if(welfareList.size()>0){
                getView().findViewById(R.id.ll_welfare_title).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.hs_welfare).setVisibility(View.VISIBLE);
            }else {
                getView().findViewById(R.id.ll_welfare_title).setVisibility(View.GONE);
                getView().findViewById(R.id.hs_welfare).setVisibility(View.GONE);
            }
            if(ll_welfare_content.getChildCount()>0){
                ll_welfare_content.removeAllViews();
            }
            for(WelfareData welfareData:welfareList){
                View view=getLayoutInflater().inflate(R.layout.welfare_card_layout,null);
                view=upDataWelfareData(view,welfareData);
                ll_welfare_content.addView(view);
            }
            break;

        // The second banner block uses a ratio of 3.0, so it is shorter than the first at the same
        // width.
        case BannersMall2Req.ID:
            if (getView()==null){
                break;
            }
            List<Banner> banners2 = (List<Banner>) data;
            loadBanner(getView().findViewById(R.id.banner_layout_id_2), banners2, 3.0f);
            break;

            // Expected weight and current weight are shown with one decimal. The sign is "-" when
            // currentWeight is at least nowWeight, and the magnitude is the absolute lossWeight:
            // currentWeight 70, nowWeight 68 and lossWeight 2 show "-2.0" plus the unit.
            case UserReq.ID:
            User user=(User)data;
            if (getView()==null){
                break;
            }
            ((TextView)getView().findViewById(R.id.tv_start_weight)).setText(String.format(Locale.CHINA, "%.1f", new BigDecimal(user.getExpectWeight()).doubleValue())+getResources().getString(R.string.kg));
            ((TextView)getView().findViewById(R.id.tv_today_weight)).setText(String.format(Locale.CHINA, "%.1f", new BigDecimal(user.getNowWeight()).doubleValue())+getResources().getString(R.string.kg));
            ((TextView)getView().findViewById(R.id.tv_weight)).setText(String.format(Locale.CHINA, "%.1f", new BigDecimal(user.getNowWeight()).doubleValue()));
            if(new BigDecimal(user.getCurrentWeight()).doubleValue()>=new BigDecimal(user.getNowWeight()).doubleValue()){
                ((TextView)getView().findViewById(R.id.tv_total_weight)).setText("-"+String.format(Locale.CHINA, "%.1f", Math.abs(new BigDecimal(user.getLossWeight()).doubleValue()))+getResources().getString(R.string.kg));
            }else {
                ((TextView)getView().findViewById(R.id.tv_total_weight)).setText("+"+String.format(Locale.CHINA, "%.1f", Math.abs(new BigDecimal(user.getLossWeight()).doubleValue()))+getResources().getString(R.string.kg));
            }
            // Gender "F" picks the female placeholder avatar; any other value picks the male one.
            ImageUtil.getInstance().loadImage(user.getIcon(), user.getGender().equals("F")?R.drawable.head_female_icon:R.drawable.head_male_icon, (ImageView) getView().findViewById(R.id.user_icon));
                break;

        // No view check is needed here because initHotGoodsHWList returns early without a view.
        case HotGoodsHWReq.ID:
            initHotGoodsHWList((List<HotGoodsHW>) data);
            break;
        // Only the first two articles are shown; one article fills only the first card, and a null
        // or empty list changes nothing.
        case StrategyReq.ID:
            List<Strategy> strategyList = (List<Strategy>) data;
            if (strategyList == null) {
                break;
            }

            if (strategyList.size() > 0 && getView() != null) {
                initStrategyItem(strategyList.get(0), getView().findViewById(R.id.strategy_item));
                if (strategyList.size() > 1) {
                    initStrategyItem(strategyList.get(1), getView().findViewById(R.id.strategy_item_2));
                }
            }
            break;
            // Entries are added in reverse order, and each weight moves the decimal point three
            // places left, so 68500 becomes 68.5. A null list returns from the method, which also
            // leaves the spinner running.
            case WeightRecordReq.ID:
            if (data == null) {
                return;
            }
            List<WeightChatData> list = (List<WeightChatData>) data;
            List<BigDecimal> chartList = new ArrayList<>(list.size());
            for (int i = list.size() - 1; i >= 0; i--) {
                chartList.add(BigDecimal.valueOf(list.get(i).getWeight()).movePointLeft(3));
            }
            if(getView()==null) break;
            WeightLineChart weightLineChart=(WeightLineChart)getView().findViewById(R.id.weight_line_chat);
            weightLineChart.setList(chartList);
            break;

            // The guidance button gets a fixed first line. When the end date is after today, a
            // smaller "valid until" line in yyyy.MM.dd form follows and the active mark shows;
            // otherwise a smaller fallback line follows and the mark hides.
            case BuyDieticianInfoReq.ID:
            String overdueTime=(String)data;
                if(getView()==null){
                    break;
                }
                ((TextView)getView().findViewById(R.id.tv_guidance)).setText(getResources().getString(R.string.main_pic2_message4));
                ((TextView)getView().findViewById(R.id.tv_guidance)).append("\n");
                if(!TextUtils.isEmpty(overdueTime)&&LocalDate.parse(overdueTime,DateTimeFormatter.ofPattern("yyyy-MM-dd")).isAfter(LocalDate.now())){
                    getView().findViewById(R.id.tv_guidance_playing).setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append("有效期至").append(LocalDate.parse(overdueTime, DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                    SpannableString spannableString=new SpannableString(stringBuilder);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((TextView)getView().findViewById(R.id.tv_guidance)).append(spannableString);
                }else {
                    SpannableString spannableString=new SpannableString(getResources().getString(R.string.tips152));
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, getResources().getString(R.string.tips152).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((TextView)getView().findViewById(R.id.tv_guidance)).append(spannableString);
                    getView().findViewById(R.id.tv_guidance_playing).setVisibility(View.GONE);
                }
                break;
        default:
            break;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the spinner and starts every section's request again; each result clears the spinner
     * through onParseSuccess, and a session failure clears it through onFailSession.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        new StrategyReq(this).startRequest();
        new WelfareShowDataReq(this).startRequest();
        new HotGoodsHWReq(this, this).startRequest();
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
        if (cookBookAdapter != null) {
            cookBookAdapter.getRequest().loadFirstPage();
        }
        new UserReq(this).startRequest();//用户基本信息，包括头像、体重等
        new DailyDataReq(LocalDate.now(), this).startRequest();//今日摄入情况
        new WeightRecordReq(0, this).startRequest();//查询一段时间的体重,用于体重的折线图
        new MainPagePlanReq(this).startRequest();//获取用户计划详情
        new BuyDieticianInfoReq(this).startRequest();
    }

    /**
     * Confirming the leave-plan dialog sends the same "tag_to_plan" broadcast used by the welfare
     * button.
     */
    @Override
    public void onClickLeavePlan() {
        LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_to_plan"));
    }

    /**
     * Holds the indicator weakly so the pager listener does not keep it alive, and moves the dots
     * to the selected page.
     */
    private static class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<CircleIndicator> weakReference;

        public BannerPageChangeListener(CircleIndicator indicator) {
            weakReference = new WeakReference<>(indicator);
        }

        @Override
        public void onPageSelected(int position) {
            weakReference.get().setCurrentItem(position);
        }
    }


    /**
     * Reuses the shared scroll listener but routes its overscroll action to onLookMore with the
     * list, whose tag holds its goods group.
     */
    private static class StoreTabRecycleViewOnTouchListener extends MainTabFragment.RecyclerScrollListener {
        private final WeakReference<StoreTabFragmentV2> weakReference;

        StoreTabRecycleViewOnTouchListener(View more, StoreTabFragmentV2 storeTabFragmentV2) {
            super(more);
            weakReference = new WeakReference<>(storeTabFragmentV2);
        }

        @Override
        protected void openCookBook(RecyclerView rv) {
            weakReference.get().onLookMore(rv);
        }

    }
}
