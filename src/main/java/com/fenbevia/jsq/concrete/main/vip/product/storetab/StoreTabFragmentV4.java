/*
 * Drives a home tab screen that shows the user's weight progress, today's calorie budget, a weight
 * chart, the current diet plan, challenge and welfare cards, and a new-user gift banner. onRefresh
 * runs at the end of view creation and on each pull-to-refresh. It sends five requests with this
 * fragment as observer, and onParseSuccess routes each result by its reqId to fill the matching
 * views. When the plan response has an empty id, that branch chains a PlanChoiceReqV6; its result
 * is kept in the data field and shown as a horizontal plan list. Clicks from every wired view go
 * to one onClick switch keyed by view id, with view tags carrying the object or code each case
 * needs. Two local broadcast receivers, registered in onAttach and unregistered in onDetach, send
 * requests again when a broadcast arrives.
 */
package com.fenbevia.jsq.concrete.main.vip.product.storetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceAdapterV3;
import com.fenbevia.jsq.concrete.base.adapter.SingleChallengeAdapter;
import com.fenbevia.jsq.concrete.base.adapter.WelfareListAdapter;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassify;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.bean.SignInChallenge;
import com.fenbevia.jsq.concrete.base.bean.Strategy;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.NewUserGiftsCloseReq;
import com.fenbevia.jsq.concrete.base.request.NewUserGiftsPopupReq;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.concrete.base.request.ServeShowDataReqV5;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.WeightRecordReq;
import com.fenbevia.jsq.concrete.entrance.ready.DietarySourcesActivity;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment2;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.ChallengeListActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.LightBodyCampListActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.LightBodyCampListActivityV2;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceAllActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanIntroduceActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.main.vip.NewsActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.MyPercentProgressBar;
import com.fenbevia.jsq.widget.StatesCheckedImageView;
import com.fenbevia.jsq.widget.WeightLineChartV2;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Implements six callback roles: view clicks, request results, request failures, pull-to-refresh,
 * plan-adapter item clicks and the LeavePlanFragment listener. This instance is passed as the
 * observer to every request it creates, so all responses come back through onParseSuccess or
 * onFailSession.
 */
public class StoreTabFragmentV4 extends LoadingFragment
        implements View.OnClickListener, OnParseObserver2<Object>, SwipeRefreshLayout.OnRefreshListener, OnFailSessionObserver2,
        BaseRecycleAdapter.OnRecycleItemClickListener<PlanChoice>, LeavePlanFragment.OnClickLeavePlanListener {

    private static final long ONECE_TIME = 1000;
    /**
     * Read by initPlanChoiceRecyclerView, which compares it with zero to choose how many children
     * ll_content may hold before the child at index 5 is removed.
     */
    private long TOTAL_TIME = 0;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last plan-choice result from PlanChoiceReqV6, or null until that response arrives.
     * onRecycleItemClick reads its using-plan system id to choose between opening the current
     * plan, asking to leave it, or starting a new one. Each PlanChoiceAdapterV3 also receives it.
     */
    private PlanChoiceClassifyData data;

    /**
     * Countdown timer; onDestroy finishes it, cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Both receivers are kept in fields so onDetach can unregister the same instances that
     * onAttach registered.
     */
    private RefreshCalReceiver refreshCalReceiver;
    private RefreshWelfareItemReceiver refreshWelfareItemReceiver;

    /**
     * The welfare section shows either this horizontal list, for two or more entries, or the
     * single card welfarePlaying, for exactly one. The MainPagePlanReq branch of onParseSuccess
     * switches between the two.
     */
    private RecyclerView rvWelfare;
    private WelfareListAdapter welfareListAdapter;
    private View welfarePlaying;

    /**
     * Same list-or-single-card pair for sign-in challenges, switched by the MainPagePlanReq branch
     * of onParseSuccess.
     */
    private RecyclerView rvChallenge;
    private SingleChallengeAdapter singleChallengeAdapter;
    private View challengePlaying;

    /**
     * Local broadcast action that makes RefreshWelfareItemReceiver send the home requests again; a
     * sender must use this exact string.
     */
    public static final String REFRESH_WELFARE_ITEM = "refresh_welfare_item";

    /**
     * 获取单个计划的ItemView
     */
    private View initFirstPlanChoiceItem(PlanChoice progress) {
        View view = getLayoutInflater().inflate(R.layout.plan_choice_item_layout_v3_match_width, null);


        StringBuilder builder = new StringBuilder();
        builder.append(progress.getProgressMax());
        builder.append("天");
        ((TextView) view.findViewById(R.id.tv_day)).setText(builder);
        builder.delete(0, builder.length());

        StatesCheckedImageView ivVip = (StatesCheckedImageView) view.findViewById(R.id.iv_vip);
        ivVip.setSelected(false);
        ivVip.setEnabled(progress.getLimitsOfAuthority() == 3);
        ivVip.setVisibility(progress.getLimitsOfAuthority() == 0 ? View.GONE : View.VISIBLE);
        ivVip.setSelected(progress.getLimitsOfAuthority() == 2);
        ivVip.setChecked(progress.getLimitsOfAuthority() != 2 && !progress.isIfVip() || progress.getLimitsOfAuthority() == 3);

        if(progress.getId() == 0 || progress.getIfTime() == 1 || !progress.isIfVip()){
            ivVip.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.ll_plan).setTag(R.id.common_data, progress);
        view.findViewById(R.id.ll_plan).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.common_title_id)).setText(progress.getTitle());
        ((TextView) view.findViewById(R.id.sub_title)).setText(progress.getSubTitle());


        ImageUtil.getInstance().loadImage(progress.getBackground(), (ImageView) view.findViewById(R.id.common_image_view));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(getContext(), 15);
        params.rightMargin = DensityUtil.dip2px(getContext(), 15);
        params.topMargin = DensityUtil.dip2px(getContext(), 10);
        params.bottomMargin = DensityUtil.dip2px(getContext(), 5);
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Builds the plan-choice row from the first classify in planList and inserts it into
     * ll_content. It first removes the child at index 5 when ll_content holds more than 9 children
     * (TOTAL_TIME positive) or more than 8 (otherwise). Returns at once if the fragment has no
     * view.
     */
    private void initPlanChoiceRecyclerView(ArrayList<PlanChoiceClassify> planList, double bmi) {
        if (null == getView()) {
            return;
        }
        LinearLayout llContent = (LinearLayout) getView().findViewById(R.id.ll_content);

        if (TOTAL_TIME > 0) {
            if (llContent.getChildCount() > 9) {
                llContent.removeViews(5, 1);
            }
        } else {
            if (llContent.getChildCount() > 8) {
                llContent.removeViews(5, 1);
            }
        }
        // max caps the loop at six, yet the return below ends it on the second pass. An empty
        // planList runs no pass and inserts nothing, though the removal above has already
        // happened.
        int max = Math.min(planList.size(), 6);

        for (int loop = 0; loop < max; loop++) {
            PlanChoiceClassify bean = planList.get(loop);

            // only the first classify is shown
            if (0 != loop) {
                return;
            }
            getView().findViewById(R.id.tv_all_plan).setTag(R.id.common_data, bean.getClassifyName());

            // With no choices in this classify, the customize prompt is shown instead of a row.
            // The basic-info status from UserInfoCfg sets the selected state of tv_basic and line,
            // and a click goes to onClick's common_customize case, which opens
            // DietarySourcesActivity. The continue leads to the return on the next pass, so no row
            // is inserted.
            if (bean.getPlanChoices().isEmpty()) {
                View customizeView = llContent.findViewById(R.id.common_customize);
                customizeView.setVisibility(View.VISIBLE);
                UserInfoCfg cfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
                boolean isShowBaseInfo = cfg.getBasicInfoStatus();
                customizeView.findViewById(R.id.tv_basic).setSelected(isShowBaseInfo);
                customizeView.findViewById(R.id.line).setSelected(isShowBaseInfo);
                customizeView.setOnClickListener(this);
                continue;
            } else {
                llContent.findViewById(R.id.common_customize).setVisibility(View.GONE);
            }
            View recyclerViewLayout = getLayoutInflater().inflate(R.layout.plan_choice_fragment_v2_item_layout, null);
            recyclerViewLayout.findViewById(R.id.tv_reset).setOnClickListener(this);
            recyclerViewLayout.findViewById(R.id.tv_reset).setVisibility(View.VISIBLE);
            ((TextView) recyclerViewLayout.findViewById(R.id.tv_title)).setText(bean.getClassifyName());
            ((TextView) recyclerViewLayout.findViewById(R.id.tv_desc)).setText(getResources().getString(R.string.tips346));
            RecyclerView recyclerView = (RecyclerView) recyclerViewLayout.findViewById(R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter gets the BMI, this classify's choices and the whole data result. Item
            // clicks come back to onRecycleItemClick through the listener set next.
            BaseRecycleAdapter<PlanChoice, BaseHolder> adapter = new PlanChoiceAdapterV3(bmi, bean.getPlanChoices(), data);
            adapter.setOnRecycleItemClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerViewLayout.findViewById(R.id.tv_more_plan).setOnClickListener(this);
            recyclerViewLayout.findViewById(R.id.tv_more_plan).setTag(R.id.common_data, bean.getClassifyName());


            // The row is inserted as the sixth child. addView with index 5 requires ll_content to
            // already hold at least five children.
            if (llContent.getChildCount() > 0) {
                llContent.addView(recyclerViewLayout, 5);
            }
        }
    }

    /**
     * Fills the current-plan card from a MainPagePlan with a non-empty id. It is called from the
     * MainPagePlanReq branch after the card is made visible and tagged. It needs the fragment's
     * view, and it parses getEndDate with the yyyy-MM-dd pattern, which throws on any other shape.
     */
    private void initPlanData(MainPagePlan plan){
        // In the date range each month and day is padded to two digits, so month 3 prints as 03 on
        // both sides of the 至 separator.
        View contentView = getView().findViewById(R.id.l_plan_cv);
        //计划名称
        ((TextView)contentView.findViewById(R.id.tv_plan_name)).setText(plan.getName());
        //计划时间
        ((TextView)contentView.findViewById(R.id.tv_plan_time)).setText(String.format(Locale.CHINA,"%02d-%02d至%02d-%02d",
                plan.getStartLocalDate().getMonthValue(),
                plan.getStartLocalDate().getDayOfMonth(),
                plan.getEndLocalDate().getMonthValue(),
                plan.getEndLocalDate().getDayOfMonth())
        );

        //已减重量
        TextView loseWeightView = (TextView)contentView.findViewById(R.id.tv_weight);
        // The label is reset with setText before the styled number and unit are appended. Without
        // that, each refresh would append to the text left by the previous one.
        loseWeightView.setText(getResources().getString(R.string.tips157));
        //已减重量:数值部分使用别的颜色

        SpannableString style = new SpannableString(String.format(Locale.CHINA,"%.1f",plan.getLossWeight().doubleValue()));
        // The color span covers only the number, which is formatted to one decimal; for example, a
        // loss of 2.34 shows as 2.3 in color, followed by plain 千克.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDA755")), 0, style.length(), 0);
        loseWeightView.append(style);
        loseWeightView.append("千克");
        TextView checkView = (TextView)contentView.findViewById(R.id.tv_next);

        LocalDate end = LocalDate.parse(plan.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // Exactly one of three states applies. On the end date itself the plan still counts as
        // running, because isBefore is false on that day. Only the checked-in state marks the view
        // as selected.
        if (end.isBefore(LocalDate.now())){
            //已完成
            checkView.setText(getResources().getString(R.string.tips215));
            checkView.setSelected(false);

        }else if (plan.isIfCheck()){
            //有计划，打卡按钮，已打卡
            checkView.setText(getResources().getString(R.string.tips93));
            checkView.setSelected(true);

        }else if (!plan.isIfCheck()){
            //进行中，去打卡
            checkView.setText(getResources().getString(R.string.tips84));
            checkView.setSelected(false);
        }

        //进度条
        MyPercentProgressBar progressBar = (MyPercentProgressBar) contentView.findViewById(R.id.bar_percent_layout);
        // The text below shows the same two values as progress/max, for example 4/21 for progress
        // 4 of 21.
        progressBar.setMax(plan.getProgressMax());
        progressBar.setProgress(plan.getProgress());
        //进度条的图片
        progressBar.setImage(R.drawable.ico_yellow_fire);
        //进度条的颜色
        progressBar.setProgressColor(R.color.color_F5FF6D);
        //进度条背景的颜色
        progressBar.setProgressBackgroundColor(R.color.color_1AFFFFFF);
        //进度
        StringBuilder progressText = new StringBuilder();
        progressText.append(plan.getProgress())
                .append("/")
                .append(plan.getProgressMax());
        ((TextView) contentView.findViewById(R.id.tv_progress)).setText(progressText);
    }

    /**
     * Inflates the layout, connects every clickable view to onClick, creates the welfare and
     * challenge adapters with no data, and starts the first load. swipeRefreshLayout is assigned
     * before onRefresh runs, so the spinner also shows during the first load.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.store_tab_fragment_layout_v5, null);

        contentView.findViewById(R.id.user_icon).setOnClickListener(this);
        contentView.findViewById(R.id.v_calories).setOnClickListener(this);
        contentView.findViewById(R.id.rl_weight_top).setOnClickListener(this);
        contentView.findViewById(R.id.tv_body_data).setOnClickListener(this);
        contentView.findViewById(R.id.tv_all_plan).setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        contentView.findViewById(R.id.tv_programme).setOnClickListener(this);
        contentView.findViewById(R.id.tv_heat).setOnClickListener(this);//热量
        contentView.findViewById(R.id.tv_search).setOnClickListener(this);
        contentView.findViewById(R.id.tv_vip).setOnClickListener(this);//VIP
        contentView.findViewById(R.id.tv_goods).setOnClickListener(this);//商品
        contentView.findViewById(R.id.l_plan_cv).setOnClickListener(this);

        contentView.findViewById(R.id.ll_welfare_1).setOnClickListener(this);//福利1
        contentView.findViewById(R.id.ll_welfare_2).setOnClickListener(this);//福利2
        //更多方案
        contentView.findViewById(R.id.tv_more_plan).setOnClickListener(this);
        contentView.findViewById(R.id.tv_more_challenge).setOnClickListener(this);//更多挑战
        contentView.findViewById(R.id.tv_more_welfare).setOnClickListener(this);//更多福利
        contentView.findViewById(R.id.tv_add_and_start_plan).setOnClickListener(this);//开始减重按钮

        // Both adapters start empty; the MainPagePlanReq branch of onParseSuccess fills them
        // through setData.
        View welfare = contentView.findViewById(R.id.layout_welfare);
        welfareListAdapter = new WelfareListAdapter(this, null);
        rvWelfare = welfare.findViewById(R.id.rv_welfare);
        rvWelfare.setAdapter(welfareListAdapter);
        rvWelfare.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        welfarePlaying = welfare.findViewById(R.id.ll_welfare_playing);
        welfarePlaying.setOnClickListener(this);

        View challenge = contentView.findViewById(R.id.layout_challenge);
        singleChallengeAdapter = new SingleChallengeAdapter(this, null);
        rvChallenge = challenge.findViewById(R.id.rv_challenge);
        rvChallenge.setAdapter(singleChallengeAdapter);
        rvChallenge.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        challengePlaying = challenge.findViewById(R.id.ll_challenge_playing);
        challengePlaying.setOnClickListener(this);

        // The dietitian layout reuses the ll_welfare_playing id, so its clicks reach the same
        // onClick case as the single welfare card. That case tells them apart by tag type:
        // setWelfareItem tags the dietitian card with a WelfareData, while the single welfare card
        // is tagged with a code string.
        View dietitian = contentView.findViewById(R.id.layout_dietitian);
        dietitian.findViewById(R.id.ll_welfare_playing).setOnClickListener(this);


        // Requests start before the view is returned. Each result branch checks getView() and
        // skips view updates while it is null.
        onRefresh();

        return contentView;
    }

    /**
     * Registering here and unregistering in onDetach limits broadcast delivery to the time the
     * fragment is attached. Each receiver holds the fragment only through a WeakReference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        refreshCalReceiver = new RefreshCalReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshCalReceiver, new IntentFilter("refresh_daily_meal"));

        refreshWelfareItemReceiver = new RefreshWelfareItemReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshWelfareItemReceiver, new IntentFilter(REFRESH_WELFARE_ITEM));
    }

    /**
     * Single dispatcher for all wired views, keyed by view id. Several ids here, such as
     * ll_bj_home, ll_record, strategy_item and iv_welfare, are not wired in this class. They reach
     * this switch only if other code registers this fragment as their click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_icon:
            case R.id.ll_bj_home: {
                // Target editing opens only when a current weight is stored. Height goes through
                // BigDecimal.intValue, which drops the fraction, so 170.6 becomes 170.
                UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());
                if (cfg.getCurrentWeight() != null) {
                    Intent intent = new Intent(getActivity(), ModTargetDetailActivityV2.class);
                    BigDecimal weight = new BigDecimal(cfg.getCurrentWeight());
                    int height = new BigDecimal(cfg.getHeight()).intValue();
                    BasicBean basicBean = new BasicBean(cfg.getBirthday(), weight, height, cfg.getGender());
                    InfoBean infoBean = new InfoBean(cfg.getPlanType(), basicBean);
                    BigDecimal expectWeight = new BigDecimal(cfg.getExpectWeight());
                    BasicInfoBean bean = new BasicInfoBean(expectWeight, infoBean);
                    intent.putExtra("bundle", bean);
                    intent.putExtra("edit",  "edit");
                    startActivity(intent);
                }
            }
            break;
            case R.id.ll_record:
            case R.id.my_progress_bar:
            case R.id.v_calories: {
                // These views do not open a screen themselves; they send the tag_to_record local
                // broadcast and leave the reaction to its listeners.
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("tag_to_record"));
            }
            break;
            case R.id.ll_weight:
            case R.id.rl_weight_top:
            case R.id.tv_body_data:
            case R.id.weight_line_chat://体重折线图
                startActivity(new Intent(getContext(), MineBodyDataActivity.class));
                break;

            case R.id.ll_plan:
                // The tag is a PlanChoice; without one the click does nothing. With one, it
                // follows the same path as a tap on a plan-list item.
                PlanChoice plan = (PlanChoice) view.getTag(R.id.common_data);
                if(null == plan){
                    return;
                }
                this.onRecycleItemClick(plan);
                break;
            case R.id.common_customize:
            case R.id.tv_reset: {
                //重新定制方案
                startActivity(DietarySourcesActivity.newIntent(getContext(), true));
            }
            break;
            case R.id.strategy_item:
            case R.id.strategy_item_2: {
                // The tag must be a Strategy; its id becomes the id query parameter of the article
                // page URL.
                Strategy bean = (Strategy) view.getTag(R.id.common_data);
                view.getContext().startActivity(BaseWebActivity.getWebIntent(view.getContext()
                        , UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/article/weight-loss/index.html?id=%s", bean.getId()))));
            }
            break;
            case R.id.ll_welfare_1:
                startActivity(new Intent(view.getContext(), LightBodyCampListActivity.class));
                break;
            case R.id.ll_welfare_2:

                startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/21-daily-attendance/index.html#/sign-up")));
                break;
            case R.id.tv_guidance: {
                startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl("/diet-guidance/intro.html")));
            }
            break;

            case R.id.tv_vip_group: {
                startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl("/vip/communities.html")));
            }
            break;

            case R.id.iv_welfare: {
                // When present, the tag is a Boolean that picks the members-only page (true) or
                // the newcomer page (false). An untagged view does nothing.
                if (null != view.getTag(R.id.common_data)) {
                    boolean vip = (boolean) view.getTag(R.id.common_data);
                    view.getContext().startActivity(BaseWebActivity.getWebIntent(view.getContext()
                            , UrlUtil.getCanonicalUrl(vip ? "/app-activity-page/members-only.html" : "/app-activity-page/newcomer-benefits.html")));
                }

            }
            break;
            case R.id.common_search:
            case R.id.tv_search:
                new SearchFoodFragment2().show(getChildFragmentManager(), null);
                break;
            case R.id.tv_more_plan:
                startActivity(new Intent(view.getContext(), PlanChoiceAllActivity.class));
                break;
            case R.id.tv_all_plan: {
                startActivity(new Intent(view.getContext(), PlanChoiceAllActivity.class));
            }
            break;
            case R.id.tv_more_challenge: {
                startActivity(new Intent(view.getContext(), ChallengeListActivity.class));
            }
            break;
            case R.id.tv_more_welfare: {
                startActivity(new Intent(view.getContext(), LightBodyCampListActivityV2.class));
            }
            break;
            // The tag is set in the MainPagePlanReq branch only when the plan id is non-empty.
            // Before that response arrives, or when no plan exists, the click returns without
            // opening anything.
            case R.id.l_plan_cv:
                //我的在进行的方案
                //展示详情的。
                MainPagePlan planCv = (MainPagePlan) view.getTag(R.id.common_data);
                if(planCv == null){
                    return;
                }
                startActivity(PlanDetailActivity.newDetailIntent(view.getContext(), planCv.getName(), planCv.getId(),
                        planCv.getSystemPlanId(), planCv.getStartLocalDate(),
                        planCv.getWeekPlan(), planCv.getProgress(), planCv.getProgressMax(), ""
                        , planCv.getIfTime(), planCv.isIfVip()));

                break;
            case R.id.tv_more_Strategy:
                startActivity(new Intent(getApp(), StrategyActivity.class));
                break;
            case R.id.tv_more_cookbook:
                startActivity(new Intent(getApp(), CookBookActivity.class));
                break;
            case R.id.tv_more_article://更多文章
                startActivity(new Intent(getContext(), ArticleTopicListActivity.class));
                break;
            case R.id.iv_information:
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            case R.id.common_new_user_goods: {

                WXMiniProgramUtil.getInstance().sendReq(view.getContext(), String.format(Locale.CHINA
                        , "/package-welfare/pages/newcomer-area/index?shareId=%s", ""));
            }
            break;
            case R.id.iv_close:
                new NewUserGiftsCloseReq(this).startRequest();
                break;
            case R.id.tv_add_and_start_plan: {
                // The selected state is true whenever a current plan exists, as set in the
                // MainPagePlanReq branch. In that case the click reuses the plan card's handler to
                // open the plan detail; otherwise the full plan list opens. When today is already
                // checked in, the button is disabled and receives no clicks.
                if (view.isSelected()) {
                    getView().findViewById(R.id.l_plan_cv).performClick();
                } else {
                    startActivity(new Intent(view.getContext(), PlanChoiceAllActivity.class));
                }
            }
            break;
            case R.id.tv_vip:
                WXMiniProgramUtil.getInstance().sendReq(view.getContext(),
                        "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMH6N3T34yqmrHzy2NPrGqw");
                break;
            case R.id.tv_goods:
                startActivity(BaseWebActivity.getWebIntent(view.getContext()
                        , UrlUtil.getCanonicalUrl("/h5-shop/index.html#/shop-home")));
                break;
            case R.id.tv_programme://饮食计划
                startActivity(MyMealPlanActivity.newPlanIntent(view.getContext(), LocalDate.now()));
                break;
            case R.id.tv_heat:
                // The meal type given to the capture screen comes from JSQUtil.getMealType applied
                // to the current hour.
                startActivity(CheckCamPermissionActivity.newPermissionIntent(getContext(),
                        JSQPicCaptureActivity.getCaptureIntent(getContext(), LocalDate.now()
                                , JSQUtil.getMealType(LocalDateTime.now().getHour()))));
                break;
            // Shared by the single welfare card and the dietitian card. A WelfareData tag goes
            // through welfareCardItemOnClick. Any other tag becomes a code string for
            // WelfareFlowActivity; a missing tag turns into the text null through String.valueOf.
            case R.id.ll_welfare_playing:
                if(view.getTag(R.id.common_data) instanceof WelfareData){
                    welfareCardItemOnClick((WelfareData) view.getTag(R.id.common_data));
                }else{
                    String challengeCode = String.valueOf(view.getTag(R.id.common_data));
                    startActivity(WelfareFlowActivity.newIntent(view.getContext(), challengeCode));
                }
                break;
            case R.id.ll_challenge_playing:
                // The tag is the challenge code, set in the MainPagePlanReq branch when exactly
                // one sign-in challenge exists. It fills the code query parameter of the progress
                // page.
                String challengeCode = String.valueOf(view.getTag(R.id.common_data));
                startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil
                        .getCanonicalUrl(String.format(Locale.CHINA, "/app-activity-page/slimming-challenge/template/index.html#/punch-in-progress?code=%s", challengeCode))));
                break;
            case R.id.ll_customized:
                MainPagePlan customized = (MainPagePlan) view.getTag(R.id.common_data);
                // The tag must be a MainPagePlan. Without a plan id, the intro web page opens for
                // its personalized plan id. With one, a LeavePlanFragment dialog appears, whose
                // texts are passed in the content, left and right arguments.
                if (TextUtils.isEmpty(customized.getId())) {
                    startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil
                            .getCanonicalUrl(String.format(Locale.CHINA, "/diet-plan/plan-intro.html?systemPlanId=%s"
                                    , customized.getPersonalizedPlanId()))));
                } else {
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
    }

    /**
     * Shows the leave-plan dialog. onRecycleItemClick calls it when a choice with id 0 is picked
     * while another plan is in use. It uses the same argument keys as the ll_customized dialog,
     * with different texts.
     */
    private void showLeavePlanFragment(){
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips268));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.tips37));
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), null);
    }

    /**
     * Listener method declared by LeavePlanFragment. It clicks the current-plan card, which opens
     * that plan's detail if the card carries a plan tag, but only while the view exists.
     */
    @Override
    public void onClickLeavePlan() {
        if (null != getView()) {
            getView().findViewById(R.id.l_plan_cv).performClick();
        }
    }

    /**
     * Refreshes only the daily calorie block. Each broadcast requests today's DailyData, whose
     * result lands in the DailyDataReq branch of onParseSuccess. The WeakReference keeps the
     * registered receiver from holding the fragment strongly.
     */
    private static class RefreshCalReceiver extends BroadcastReceiver {
        private final WeakReference<StoreTabFragmentV4> weakReference;

        public RefreshCalReceiver(StoreTabFragmentV4 tabFragment) {
            this.weakReference = new WeakReference<>(tabFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StoreTabFragmentV4 tabFragment = weakReference.get();

            new DailyDataReq(LocalDate.now(), tabFragment).startRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            // onFinish is called by hand so the timer's end handling runs before cancel stops
            // further ticks. Clearing the field lets a later countdown start fresh.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters both receivers from onAttach. Setting the fields to null makes a repeated
        // call skip the unregistering.
        if (refreshWelfareItemReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshWelfareItemReceiver);
            refreshWelfareItemReceiver = null;
        }
        if (refreshCalReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshCalReceiver);
            refreshCalReceiver = null;
        }
    }

    /**
     * Sends the home requests again when the welfare refresh broadcast arrives. Four of them match
     * onRefresh; DailyDataReq is not sent, and ServeShowDataReqV5 is added. onParseSuccess has no
     * branch for ServeShowDataReqV5, so its result only clears the refresh spinner.
     */
    private static class RefreshWelfareItemReceiver extends BroadcastReceiver {
        private final WeakReference<StoreTabFragmentV4> weakReference;

        public RefreshWelfareItemReceiver(StoreTabFragmentV4 tabFragment) {
            this.weakReference = new WeakReference<>(tabFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StoreTabFragmentV4 tabFragment = weakReference.get();

            new ServeShowDataReqV5(tabFragment).startRequest();
            new UserReq(tabFragment).startRequest();
            new WeightRecordReq(0, tabFragment).startRequest();
            new MainPagePlanReq(tabFragment).startRequest();
            new NewUserGiftsPopupReq(tabFragment).startRequest();
        }
    }

    private void setNewUserViewCase(final View contentView, User dto) {

        if (dto.getCreateTime() != 0) {
            //注册时间
            Calendar calendarCreate = Calendar.getInstance(Locale.CHINA);
            calendarCreate.setTimeInMillis(dto.getCreateTime());
            //24小时以后
            calendarCreate.add(Calendar.DAY_OF_YEAR, 1);
            // 结束时间 - 当前时间 = 剩余时间
            TOTAL_TIME = calendarCreate.getTimeInMillis() - Calendar.getInstance(Locale.CHINA).getTimeInMillis();
        }

        if (TOTAL_TIME > 0) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            View view = contentView.findViewById(R.id.common_new_user_goods);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
            final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            final TextView tvMinute = (TextView) view.findViewById(R.id.tv_minute);
            final TextView tvSecond = (TextView) view.findViewById(R.id.tv_second);
            countDownTimer = new CountDownTimer(TOTAL_TIME, ONECE_TIME) {
                @Override
                public void onTick(long l) {
                    int second = (int) (l / 1000);
                    int hour = second / 3600;
                    int minute = second % 3600 / 60;
                    int last = second % 60;

                    tvTime.setText(hour / 10 < 1 ? "0" + hour : String.valueOf(hour));
                    tvMinute.setText(minute / 10 < 1 ? "0" + minute : String.valueOf(minute));
                    tvSecond.setText(last / 10 < 1 ? "0" + last : String.valueOf(last));
                }

                @Override
                public void onFinish() {
                    contentView.findViewById(R.id.common_new_user_goods).setVisibility(View.GONE);
                }
            }.start();
        } else {
            contentView.findViewById(R.id.common_new_user_goods).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the weight-progress block from the User result, parsing the initial, current and
     * target weights through BigDecimal. Nothing is touched while the fragment has no view.
     */
    private void setWeightProgressData(User data) {
        if (null == getView()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        double currentWeight = new BigDecimal(data.getCurrentWeight()).doubleValue();
        double nowWeight = new BigDecimal(data.getNowWeight()).doubleValue();
        double expectWeight = new BigDecimal(data.getExpectWeight()).doubleValue();
        ProgressBar progress = (ProgressBar) getView().findViewById(R.id.bar_percent_layout);
        TextView tvLoseWeight = (TextView) getView().findViewById(R.id.tv_weight_lose_2);
        // Progress is the share of the planned change already made, as a whole percent. For
        // example, initial 70, current 67 and target 60 give |(70-67)*100/(70-60)| = 30. abs keeps
        // the result positive when the target is above the initial weight, and the int cast
        // truncates, so 29.9 becomes 29.
        int progressNum = Math.abs((int) ((currentWeight - nowWeight) * 100 / (currentWeight - expectWeight)));

        // Plan type decides the bar and label states. Type 1 selects and enables the label when
        // current is not below initial. Type 3 selects it when current is above initial and
        // enables it otherwise; both types show the percentage. Type 2 fills the bar only when
        // current equals initial. Other types leave the bar unchanged.
        switch (data.getPlanType()) {
            case 1:
                tvLoseWeight.setSelected(!(currentWeight > nowWeight));
                tvLoseWeight.setEnabled(!(currentWeight > nowWeight));
                progress.setProgress(progressNum);
                break;
            case 2:
                progress.setProgress(currentWeight == nowWeight ? 100 : 0);
                break;
            case 3:
                tvLoseWeight.setSelected(currentWeight < nowWeight);
                tvLoseWeight.setEnabled(!(currentWeight < nowWeight));
                progress.setProgress(progressNum);
                break;
        }

        //已减重量
        builder.append(currentWeight > nowWeight ? "-" : currentWeight < nowWeight ? "+" : "");
        // The sign before the figure compares initial and current weight: minus when current is
        // lower, plus when higher, nothing when equal. The figure is the absolute loss to one
        // decimal, so initial 70, current 67 and loss 3 show -3.0 plus the kg unit.
        builder.append(String.format(Locale.CHINA, "%.1f", Math.abs(new BigDecimal(data.getLossWeight()).doubleValue())));
        builder.append(getResources().getString(R.string.kg));
        tvLoseWeight.setText(builder);
        builder.delete(0, builder.length());

        //目标体重
        builder.append("目标：");
        builder.append(String.format(Locale.CHINA, "%.1f", expectWeight));
        builder.append(getResources().getString(R.string.kg));
        ((TextView) getView().findViewById(R.id.tv_total_weight)).setText(builder);
        builder.delete(0, builder.length());

        //初始体重
        builder.append("初始：");
        builder.append(String.format(Locale.CHINA, "%.1f", currentWeight));
        builder.append(getResources().getString(R.string.kg));
        ((TextView) getView().findViewById(R.id.tv_start_weight_2)).setText(builder);

        //当前体重
        ((TextView) getView().findViewById(R.id.tv_weight_2)).setText(String.format(Locale.CHINA, "%.1f", nowWeight));

        builder.delete(0, builder.length());
        builder.append("坚持每天打卡预计");
        builder.append(data.getEstimateDate());
        builder.append("达成目标");
        ((TextView) getView().findViewById(R.id.tv_tag)).setText(builder);
        // The estimate sentence is always built, but it is hidden when the estimate date is null
        // or empty.
        getView().findViewById(R.id.tv_tag).setVisibility(TextUtils.isEmpty(data.getEstimateDate()) ? View.GONE : View.VISIBLE);

        builder.delete(0, builder.length());
        builder.append(data.getDayCheckInNum()).append("次");
        ((TextView) getView().findViewById(R.id.tv_clock_times)).setText(builder);
    }

    /**
     * Routes a tap on a WelfareData card. Type 1 opens its jump URL in both the ready and playing
     * states. Other types go to welfareCardStatusReady when ready, or to WelfareFlowActivity with
     * the code when playing. Any other status does nothing.
     */
    private void welfareCardItemOnClick(WelfareData data) {
        if (WelfareData.Status.STATUS_READY.getCode() == data.getStatus()) {
            //报名中
            if (data.getType() == 1) {
                //跳到单个活动
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(data.getJumpUrl())));
            } else {
                welfareCardStatusReady(data);
            }
        } else if (WelfareData.Status.STATUS_PLAYING.getCode() == data.getStatus()) {
            if (data.getType() == 1) {
                //跳到单个活动
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(data.getJumpUrl())));
            } else {
                startActivity(WelfareFlowActivity.newIntent(getContext(), data.getCode()));
            }
        }
    }

    /**
     * For a ready card: when joining is not allowed, a WelfareTipsFragment dialog is shown;
     * otherwise the enrollment web page opens with the card's code as the query parameter.
     */
    private void welfareCardStatusReady(WelfareData data) {
        if (!data.isJoinFlag()) {
            //不可报名
            new WelfareTipsFragment().show(getChildFragmentManager(), null);
        } else {
            //跳到报名界面
            startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s", data.getCode()))));
        }
    }

    /**
     * Binds a WelfareData to a card view and tags the view with it, which is how onClick's
     * ll_welfare_playing case recognizes the dietitian card. The ready and playing statuses show
     * different sub-layouts. Any other status only gets the image, title and tag.
     */
    private void setWelfareItem(View view, WelfareData data) {

        ImageUtil.getInstance().loadImage(data.getBackgroundImg(), (ImageView) view.findViewById(R.id.iv_welfare));

        TextView title = view.findViewById(R.id.tv_welfare_title);
        TextView desc = view.findViewById(R.id.tv_welfare_desc);

        view.setTag(R.id.common_data, data);
        title.setText(data.getChallengeName());
        title.setTextColor(getResources().getColor(R.color.colorWhite));
        if (data.getStatus() == WelfareData.Status.STATUS_READY.getCode()) {
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
            view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);

            view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            view.findViewById(R.id.iv_playing).setVisibility(View.GONE);//进行中的标志 只有进行中才显示
            view.findViewById(R.id.tv_clock_progress_title).setVisibility(View.GONE);

            desc.setVisibility(View.VISIBLE);
            desc.setText(data.getIntroduction());

            TextView name = view.findViewById(R.id.tv_welfare_num);
            name.setText(data.getPeriodName());

            // The range is added only when both dates are present. Both are printed as MM.dd.
            if (!TextUtils.isEmpty(data.getOpenCampDate()) && !TextUtils.isEmpty(data.getEndDate())) {
                LocalDate open = LocalDate.parse(data.getOpenCampDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                LocalDate end = LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                name.append(" " + open.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + end.format(DateTimeFormatter.ofPattern("MM.dd")));
            }

            // The name text is the period name, then the optional MM.dd range, then a new line
            // with the participant count. With no dates it reads: period name, a newline, then for
            // example 120名用户参与.
            name.append("\n");
            name.append(data.getInitCount() + "名用户参与");

        } else if (data.getStatus() == WelfareData.Status.STATUS_PLAYING.getCode()) {
            view.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
            view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.GONE);
            view.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_playing).setVisibility(View.VISIBLE);//进行中的标志 只有进行中才显示
            desc.setVisibility(View.GONE);
            view.findViewById(R.id.tv_clock_progress_title).setVisibility(View.GONE);


            desc.setVisibility(View.VISIBLE);
            desc.setText(data.getIntroduction());
            ((TextView) view.findViewById(R.id.tv_clock_progress_title)).setTextColor(getResources().getColor(R.color.colorWhite));
            ((TextView) view.findViewById(R.id.tv_welfare_title)).setTextColor(getResources().getColor(R.color.colorWhite));
            ((TextView) view.findViewById(R.id.tv_welfare_title)).setText(data.getChallengeName());
            view.findViewById(R.id.iv_playing).setSelected(true);
            ((TextView) view.findViewById(R.id.tv_welfare_bottom)).setText("获取营养师指导");

            ImageUtil.getInstance().loadImage(data.getBackgroundImg(), (ImageView) view.findViewById(R.id.iv_welfare));

            // The playing range starts from getStartDate, whereas the ready state uses
            // getOpenCampDate. Both dates must use the yyyy-MM-dd form, or parse throws.
            if (!TextUtils.isEmpty(data.getStartDate()) && !TextUtils.isEmpty(data.getEndDate())) {
                LocalDate open = LocalDate.parse(data.getStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                LocalDate end = LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                ((TextView) view.findViewById(R.id.tv_welfare_bottom_playing)).setText(" " + open.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + end.format(DateTimeFormatter.ofPattern("MM.dd")));
            }

        }
    }

    /**
     * Handles every request result by reqId. Each branch checks getView() before touching views.
     * After any branch, including an id with no branch, the shared refresh spinner is cleared, so
     * the first of several responses to arrive clears it.
     */
    @Override
    public void onParseSuccess(Object object, int reqId, MultiLoader<?> multiLoader) {
        if (reqId == UserReq.ID) {
            // 用户数据
            User dto = (User) object;
            // Greeting, then target weight in gray, then current weight enlarged 1.3 times, bold
            // and colored. Each label is set with setText before spans are appended, so a refresh
            // replaces the text rather than extending it.
            if (null != getView()) {
                StringBuilder builder = new StringBuilder();
                builder.append("你好，");
                builder.append(dto.getName());
                ((TextView) getView().findViewById(R.id.tv_user_name)).setText(builder);
                builder.delete(0, builder.length());

                builder.append("（目标");
                builder.append(String.format(Locale.CHINA, "%.1f", new BigDecimal(dto.getExpectWeight()).doubleValue()));
                builder.append("kg）");
                SpannableString style = new SpannableString(builder);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color)), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView startWeight = (TextView) getView().findViewById(R.id.tv_start_weight);
                startWeight.setText(getResources().getString(R.string.tips97));
                startWeight.append(style);
                builder.delete(0, builder.length());
                //当前体重
                builder.append(String.format(Locale.CHINA, "%.1f", new BigDecimal(dto.getNowWeight()).doubleValue()))
                        .append(getResources().getString(R.string.kg));
                style = new SpannableString(builder);
                style.setSpan(new RelativeSizeSpan(1.3f), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FAAD00)), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tvCurrentWeight = (TextView) getView().findViewById(R.id.tv_weight);
                tvCurrentWeight.setText(getResources().getString(R.string.tips195));
                tvCurrentWeight.append(style);

                // The fallback head image is the female one for gender F and the male one
                // otherwise. getGender must be non-null because equals is called on it.
                ImageUtil.getInstance().loadImage(dto.getIcon(), dto.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon,
                        (ImageView) getView().findViewById(R.id.user_icon));
                setWeightProgressData(dto);
            }
        } else if (reqId == DailyDataReq.ID) {
            //每日热量
            DailyData dto = (DailyData) object;
            if (null != getView()) {
                StringBuilder builder = new StringBuilder();
                builder.append("（目标");
                builder.append(dto.getCaloriesAdvice());
                builder.append("千卡）");
                SpannableString style = new SpannableString(builder);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color)), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tvCalories = (TextView) getView().findViewById(R.id.tv_calories);
                tvCalories.setText(getResources().getString(R.string.main_tab_hint15));
                tvCalories.append(style);

                builder.delete(0, builder.length());
                //剩余热量
                builder.append(dto.getCaloriesAdvice() - dto.getCal()).append(getResources().getString(R.string.k_calories));
                // Remaining calories are the advice minus intake and can be negative: advice 1500
                // with intake 1800 shows -300.
                style = new SpannableString(builder);
                style.setSpan(new RelativeSizeSpan(1.3f), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大小
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FAAD00)), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                style.setSpan(new StyleSpan(Typeface.BOLD), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗

                TextView tvCurrentCalorie = (TextView) getView().findViewById(R.id.tv_calorie);
                tvCurrentCalorie.setText(getResources().getString(R.string.tips98));
                tvCurrentCalorie.append(style);

                MyPercentProgressBar progressBar = (MyPercentProgressBar) getView().findViewById(R.id.my_progress_bar);
                progressBar.setTextVisibility(false);
                // The bar's max is the advice and its progress is the intake, so intake above the
                // advice sets progress above max.
                progressBar.setMax(dto.getCaloriesAdvice());
                progressBar.setProgress(dto.getCal());
            }
        } else if (reqId == WeightRecordReq.ID) {
            // A null result returns at once, which also skips the spinner reset at the end of this
            // method.
            if (object == null) {
                return;
            }
            List<WeightChatData> data = (List<WeightChatData>) object;
            List<BigDecimal> items = new ArrayList<>(data.size());
            // The list is read from last to first, so the chart receives the entries in reverse
            // order. Each weight is scaled down by 1000 through movePointLeft(3), so 65300 becomes
            // 65.300.
            for (int loop = data.size() - 1; loop >= 0; --loop) {
                WeightChatData chatData = data.get(loop);
                items.add(BigDecimal.valueOf(chatData.getWeight()).movePointLeft(3));
            }
            if (null != getView()) {
                ((WeightLineChartV2) getView().findViewById(R.id.weight_line_chat)).setList(items);
            }
        } else if (reqId == MainPagePlanReq.ID) {
            MainPagePlan plan = (MainPagePlan) object;
            if (null != getView()) {
                // An empty plan id means there is no current plan. The button becomes the start
                // button with selected false, so its click opens the plan list. The plan title and
                // card are hidden, and the plan choices are requested; their result reaches the
                // PlanChoiceReqV6 branch.
                if(TextUtils.isEmpty(plan.getId())){//计划ID为空
                    ((TextView) getView().findViewById(R.id.tv_add_and_start_plan)).setText(getResources().getString(R.string.tips375));
                    getView().findViewById(R.id.tv_add_and_start_plan).setBackground(getResources().getDrawable(R.drawable.bg_corner_yellow_faad00_to_fec910));
                    ((TextView) getView().findViewById(R.id.tv_add_and_start_plan)).setTextColor(getResources().getColor(R.color.colorWhite));
                    getView().findViewById(R.id.tv_add_and_start_plan).setSelected(false);
                    getView().findViewById(R.id.tv_add_and_start_plan).setEnabled(true);

                    getView().findViewById(R.id.tv_plan_title).setVisibility(View.GONE);//hide
                    getView().findViewById(R.id.l_plan_cv).setVisibility(View.GONE);//hide

                    new PlanChoiceReqV6(this).startRequest();
                }else {
                    //现在购买的计划。
                    if(plan.isIfCheck()){//今日已打卡
                        // Selected stays true in both plan states because a plan exists. Only the
                        // checked-in state disables the button and turns it gray.
                        getView().findViewById(R.id.tv_add_and_start_plan).setBackground(getResources().getDrawable(R.drawable.bg_corner_gray_e4e4e4));
                        ((TextView)getView().findViewById(R.id.tv_add_and_start_plan)).setText(getResources().getString(R.string.tips85));
                        ((TextView) getView().findViewById(R.id.tv_add_and_start_plan)).setTextColor(getResources().getColor(R.color.common_text_color));
                        getView().findViewById(R.id.tv_add_and_start_plan).setEnabled(false);//不能再点击
                        getView().findViewById(R.id.tv_add_and_start_plan).setSelected(true);
                    }else{
                        getView().findViewById(R.id.tv_add_and_start_plan).setEnabled(true);
                        getView().findViewById(R.id.tv_add_and_start_plan).setSelected(true);
                        getView().findViewById(R.id.tv_add_and_start_plan).setBackground(getResources().getDrawable(R.drawable.bg_corner_yellow_faad00_to_fec910));
                        ((TextView)getView().findViewById(R.id.tv_add_and_start_plan)).setTextColor(getResources().getColor(R.color.colorWhite));
                        ((TextView)getView().findViewById(R.id.tv_add_and_start_plan)).setText(getResources().getString(R.string.tips84));
                    }
                    getView().findViewById(R.id.tv_plan_title).setVisibility(View.VISIBLE);//show
                    getView().findViewById(R.id.l_plan_cv).setVisibility(View.VISIBLE);//show
                    // onClick's l_plan_cv case reads this tag; each plan response replaces it.
                    getView().findViewById(R.id.l_plan_cv).setTag(R.id.common_data, plan);

                    //初始化该开始的计划
                    initPlanData(plan);

                    getView().findViewById(R.id.common_customize).setVisibility(View.GONE);//计划选择
                }

                // getSignInChallengeList and getChallengeList must be non-null, since size is read
                // on both without a check.
                List<WelfareData> challengeList = plan.getChallengeList();
                List<SignInChallenge> signInChallengeList = plan.getSignInChallengeList();
                WelfareData dieticianService = plan.getDieticianService();
                // Two or more sign-in challenges fill the list adapter; exactly one fills and tags
                // the single card. An empty list changes neither view, so whatever an earlier
                // response showed remains. The single item's start and end dates are formatted
                // directly as MM.dd.
                if (signInChallengeList.size() > 0) {
                    if (signInChallengeList.size() > 1) {
                        //显示更多
                        rvChallenge.setVisibility(View.VISIBLE);
                        challengePlaying.setVisibility(View.GONE);
                        singleChallengeAdapter.setData(signInChallengeList);
                    }
                    if (signInChallengeList.size() == 1) {
                        rvChallenge.setVisibility(View.GONE);
                        challengePlaying.setVisibility(View.VISIBLE);
                        SignInChallenge item = signInChallengeList.get(0);

                        challengePlaying.setTag(R.id.common_data, item.getCode());
                        StringBuilder builder = new StringBuilder();
                        builder.append(item.getDayCheckInNum()).append("/").append(item.getDay());
                        ((TextView) challengePlaying.findViewById(R.id.tv_clock_progress)).setText(builder);
                        ((TextView) challengePlaying.findViewById(R.id.tv_welfare_title)).setText(item.getName());
                        ((TextView) challengePlaying.findViewById(R.id.tv_welfare_bottom)).setText("坚持每天打卡，实现体重目标");
                        ((TextView) challengePlaying.findViewById(R.id.tv_welfare_bottom_playing)).setText(" " + item.getStartDate().format(DateTimeFormatter.ofPattern("MM.dd"))
                                + "-" + item.getEndDate().format(DateTimeFormatter.ofPattern("MM.dd")));
                        ImageUtil.getInstance().loadImage(item.getEffectImg(), (ImageView) challengePlaying.findViewById(R.id.iv_welfare));
                    }
                }


                // Same one-or-many split for welfare challenges. The single card is tagged with
                // the code string rather than the WelfareData, so its clicks take the
                // WelfareFlowActivity path in onClick.
                if (challengeList.size() > 0) {
                    if (challengeList.size() > 1) {
                        //显示更多
                        rvWelfare.setVisibility(View.VISIBLE);
                        welfarePlaying.setVisibility(View.GONE);
                        welfareListAdapter.setData(challengeList);
                    }
                    if (challengeList.size() == 1) {
                        rvWelfare.setVisibility(View.GONE);
                        welfarePlaying.setVisibility(View.VISIBLE);
                        WelfareData data = challengeList.get(0);

                        welfarePlaying.setTag(R.id.common_data, data.getCode());
                        StringBuilder builder = new StringBuilder();
                        builder.append(data.getClockNum()).append("/").append(data.getSumDay());
                        ((TextView) welfarePlaying.findViewById(R.id.tv_clock_progress)).setText(builder);
                        ((TextView) welfarePlaying.findViewById(R.id.tv_clock_progress)).setTextColor(getResources().getColor(R.color.colorWhite));
                        ((TextView) welfarePlaying.findViewById(R.id.tv_clock_progress_title)).setTextColor(getResources().getColor(R.color.colorWhite));
                        ((TextView) welfarePlaying.findViewById(R.id.tv_welfare_title)).setTextColor(getResources().getColor(R.color.colorWhite));
                        ((TextView) welfarePlaying.findViewById(R.id.tv_welfare_title)).setText(data.getChallengeName());
                        welfarePlaying.findViewById(R.id.iv_playing).setSelected(true);
                        ((TextView) welfarePlaying.findViewById(R.id.tv_welfare_bottom)).setText("获取营养师指导");

                        ImageUtil.getInstance().loadImage(data.getBackgroundImg(), (ImageView) welfarePlaying.findViewById(R.id.iv_welfare));

                        if (!TextUtils.isEmpty(data.getStartDate()) && !TextUtils.isEmpty(data.getEndDate())) {
                            LocalDate open = LocalDate.parse(data.getStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                            LocalDate end = LocalDate.parse(data.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                            ((TextView) welfarePlaying.findViewById(R.id.tv_welfare_bottom_playing)).setText(" " + open.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + end.format(DateTimeFormatter.ofPattern("MM.dd")));
                        }

                    }
                }

                // The dietitian card is shown only when a service entry exists. setWelfareItem
                // binds it and tags it with the WelfareData itself.
                if (dieticianService != null) {
                    View view = getView().findViewById(R.id.layout_dietitian);
                    view.setVisibility(View.VISIBLE);
                    setWelfareItem(view.findViewById(R.id.ll_welfare_playing), dieticianService);
                }else{
                    getView().findViewById(R.id.layout_dietitian).setVisibility(View.GONE);
                }
            }

        } else if (reqId == PlanChoiceReqV6.ID) {
            // The result is stored even when null, replacing any earlier data. With null,
            // onRecycleItemClick skips its same-plan and leave-plan checks.
            data = (PlanChoiceClassifyData) object;
            if (null != data) {
                this.initPlanChoiceRecyclerView(data.getClassifyList(), data.getBmi());
            }
        } else if (reqId == NewUserGiftsPopupReq.ID) {
            //福利
            if (object instanceof Boolean && null != getView()) {
                // Only a Boolean result is handled. true shows the gift banner and sends clicks on
                // it and on its close button to onClick; false hides it.
                boolean ifPopup = (boolean) object;
                View view = getView().findViewById(R.id.common_new_user_goods);
                if (null == view) return;
                if (ifPopup) {
                    view.setOnClickListener(this);
                    view.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_close).setOnClickListener(this);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } else if (reqId == NewUserGiftsCloseReq.ID) {
            //关闭福利
            if (null != getView()) {
                // The banner is hidden only after the close request succeeds. The iv_close click
                // itself only sends the request.
                getView().findViewById(R.id.common_new_user_goods).setVisibility(View.GONE);
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Any failed request only clears the spinner. Views keep what an earlier success put in them,
     * and nothing is retried.
     */
    @Override
    public void onFailSession(String msg, int errorCode, int reqId, MultiLoader<?> multiLoader) {

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner shows first, then the five home requests go out. PlanChoiceReqV6 is not sent
        // here; it is chained from the MainPagePlanReq result when no plan exists.
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }
        new UserReq(this).startRequest();
        new DailyDataReq(LocalDate.now(), this).startRequest();
        new WeightRecordReq(0, this).startRequest();
        new MainPagePlanReq(this).startRequest();
        new NewUserGiftsPopupReq(this).startRequest();
    }

    /**
     * Stores the chosen plan's fields in the system_plan_id preferences file and returns the
     * result of commit, which writes synchronously. Every call overwrites all eleven keys.
     * onRecycleItemClick opens the next screen only when this returns true.
     */
    public boolean saveData(PlanChoice choice) {
        SharedPreferences.Editor editor = getApp().getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit();
        editor.putInt("id", choice.getId());
        editor.putString("system_plan_id", choice.getSystemPlanId());
        editor.putInt("ifTime", choice.getIfTime());
        editor.putBoolean("isNeedVip",choice.isIfVip());
        editor.putString("start", choice.getStartDate());
        editor.putString("end", choice.getEndDate());
        editor.putInt("max", choice.getProgressMax());
        editor.putString("title", choice.getTitle());
        editor.putString("bigLowWeight", choice.getBigLowWeight());
        editor.putString("mediumLowWeight", choice.getMediumLowWeight());
        editor.putString("smallWeight", choice.getSmallWeight());
        return editor.commit();
    }

    /**
     * Decides what a tapped plan does, using data from the last plan-choice result. If its system
     * id equals the plan in use, the plan's detail opens through the plan card. If another plan is
     * in use and a free choice (id 0) is picked, the leave-plan dialog appears instead. Otherwise
     * the choice is saved; a choice with a non-zero id then opens its introduction with the in-use
     * plan id, and id 0 opens the body-data screen.
     */
    @Override
    public void onRecycleItemClick(PlanChoice item) {
        //针对已购买的方案
        if (null != data) {

            //判断是否同一个计划
            if (item.getSystemPlanId().equals(data.getUsingPlanSystemId())) {
                // performClick reuses onClick's l_plan_cv case, which needs the MainPagePlan tag;
                // without that tag nothing opens.
                if(getView() != null){
                    getView().findViewById(R.id.l_plan_cv).performClick();
                }
                return;
            }else {
                //不是同一个，已购买计划，选择为免费方案时，提示离开计划。
                if(!TextUtils.isEmpty(data.getUsingPlanSystemId()) && item.getId() == 0){
                    //需要离开计划
                    showLeavePlanFragment();
                    return;
                }
            }
        }
        if (saveData(item)) {
            // A non-zero id leads to the plan introduction; id 0 skips it and goes straight to
            // CommonBodyDataActivity.
            if (item.getId() != 0) {
                startActivity(PlanIntroduceActivity.newIntent(getContext(), item.getSystemPlanId(), data.getUsingPlanSystemId()));
            } else {
                startActivity(new Intent(getContext(), CommonBodyDataActivity.class));
            }
        }
    }
}
