/*
 * Builds the plan page, which has a card for the current plan and, below it, a list of plan
 * categories. refresh() starts both MainPagePlanReq and PlanChoiceReqV6. Their results arrive
 * separately in onParseSuccess, which fills the card or rebuilds the category views and then stops
 * the swipe-refresh spinner. The first category is drawn as at most three full-width items, and
 * each later category as a horizontal RecyclerView. Tapping a plan either opens the current plan
 * card, when it is the plan already in use, or saves the choice to SharedPreferences and opens the
 * body-data screen or the intro web page. Refresh runs when the view is built, on swipe, and on
 * the TAG_REFRESH_PLAN_TAB_PLAN local broadcast.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceAdapterV3;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassify;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.concrete.main.dietary.HistoryPlanActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.MyPercentProgressBar;
import com.fenbevia.jsq.widget.StatesCheckedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class PlanTabFragmentV2 extends LoadingFragment implements OnParseObserver2<Object>,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseRecycleAdapter.OnRecycleItemClickListener<PlanChoice> {

    /**
     * PlanTabFragmentV3 sends this action when the plan tab is selected and a refresh is asked
     * for.
     */
    public static final String TAG_REFRESH_PLAN_TAB_PLAN = "tag_refresh_plan_tab_plan";

    private RefreshPlanReceiver refreshPlanReceiver;

    /**
     * Latest category response, which stays null until the first PlanChoiceReqV6 result. onClick
     * passes it to the all-plans screen, and onRecycleItemClick compares against its in-use system
     * plan id.
     */
    private PlanChoiceClassifyData data;

    private View initFirstPlanChoiceItem(PlanChoice planChoice) {
        // Inflated without a parent, so the layout params are built by hand at the end of this
        // method.
        View view = getLayoutInflater().inflate(R.layout.plan_choice_item_layout_v3_match_width,
                null);
        StringBuilder builder = new StringBuilder();
        // A progressMax of 28 gives the text "28天".
        builder.append(planChoice.getProgressMax()).append("天");

        ((TextView) view.findViewById(R.id.tv_day)).setText(builder);
        builder.delete(0, builder.length());

        StatesCheckedImageView icon = (StatesCheckedImageView) view.findViewById(R.id.iv_vip);
        icon.setSelected(false);
        icon.setEnabled(false);
        // Visibility and selection follow getLimitsOfAuthority: a value of 0 hides the icon, and a
        // value of 2 selects it. The icon is checked only when that value is not 2 and the plan is
        // not isIfVip.
        icon.setVisibility(planChoice.getLimitsOfAuthority() == 0 ? View.GONE : View.VISIBLE);
        icon.setSelected(planChoice.getLimitsOfAuthority() == 2);
        icon.setChecked(planChoice.getLimitsOfAuthority() != 2 && !planChoice.isIfVip());
        // This overrides the hiding above: with limitsOfAuthority 0 and isIfVip false, the icon is
        // first set GONE, then made visible again, and it is also checked.
        if (planChoice.getId() == 0 || planChoice.getIfTime() == 1 || !planChoice.isIfVip()) {
            icon.setVisibility(View.VISIBLE);
        }

        // The tag carries the PlanChoice so that the ll_plan branch of onClick can pass it on to
        // onRecycleItemClick.
        view.findViewById(R.id.ll_plan).setTag(R.id.common_data, planChoice);
        view.findViewById(R.id.ll_plan).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.common_title_id)).setText(planChoice.getTitle());
        ((TextView) view.findViewById(R.id.sub_title)).setText(planChoice.getSubTitle());
        ImageUtil.getInstance().loadImage(planChoice.getBackground(), (ImageView) view.findViewById(R.id.common_image_view));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are 15dp left and right, 10dp top and 5dp bottom, each converted to pixels.
        params.leftMargin = DensityUtil.dip2px(getContext(), 15);
        params.rightMargin = DensityUtil.dip2px(getContext(), 15);
        params.topMargin = DensityUtil.dip2px(getContext(), 10);
        params.bottomMargin = DensityUtil.dip2px(getContext(), 5);
        view.setLayoutParams(params);
        return view;

    }

    /**
     * Rebuilds the category section of ll_content from a PlanChoiceReqV6 result, and does nothing
     * while the fragment has no view.
     */
    private void initPlanChoiceRecyclerView(ArrayList<PlanChoiceClassify> result, double bmi) {
        if (getView() != null) {
            LinearLayout contentLayout = (LinearLayout) getView().findViewById(R.id.ll_content);
            // The first two children of ll_content are kept and every later child is removed, so a
            // repeated response replaces the old categories instead of adding to them.
            if(contentLayout.getChildCount() > 2) {
                contentLayout.removeViews(2, contentLayout.getChildCount()-2);
            }
            for (int i = 0; i < result.size(); i++) {
                View view = null;
                PlanChoiceClassify planChoiceClassify = result.get(i);
                if (i == 0) {
                    view = getLayoutInflater().inflate(R.layout.plan_choice_fragment_v2_first_item_layout, null);
                    ViewGroup parent = (ViewGroup) view;
                    // 第一个分类最多展示三个计划
                    int count = 0;
                    for (PlanChoice planChoice : planChoiceClassify.getPlanChoices()) {
                        parent.addView(initFirstPlanChoiceItem(planChoice));
                        count++;
                        // count goes up before the check, so the loop stops after the third item;
                        // a category with five plans shows three.
                        if (count > 2) {
                            break;
                        }
                    }
                } else {
                    view = getLayoutInflater().inflate(R.layout.plan_choice_fragment_v2_item_layout, null);
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    // The adapter gets the BMI and the whole category data along with this
                    // category's plans.
                    BaseRecycleAdapter<PlanChoice, BaseHolder> adapter = new PlanChoiceAdapterV3(bmi, planChoiceClassify.getPlanChoices(), data);
                    adapter.setOnRecycleItemClickListener(this);
                    recyclerView.setAdapter(adapter);
                }

                view.findViewById(R.id.tv_more_plan).setOnClickListener(this);
                // The category name stored here tells onClick which category to open in
                // PlanChoiceAllActivity.
                view.findViewById(R.id.tv_more_plan).setTag(R.id.common_data, planChoiceClassify.getClassifyName());
                // An empty title or description hides its view, and the text is still set below.
                if(TextUtils.isEmpty(planChoiceClassify.getClassifyName())) {
                    view.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(planChoiceClassify.getDesc())) {
                    view.findViewById(R.id.tv_desc).setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.tv_title)).setText(planChoiceClassify.getClassifyName());
                ((TextView) view.findViewById(R.id.tv_desc)).setText(planChoiceClassify.getDesc());

                // Views are appended only when ll_content already has children; an empty
                // ll_content receives none.
                if (contentLayout.getChildCount() > 0) {
                    contentLayout.addView(view, contentLayout.getChildCount());
                }
            }
        }
    }

    /**
     * Calls getView() without a null check, so this must only run while the view exists;
     * onParseSuccess checks that before calling it.
     */
    private void initPlanData(MainPagePlan plan) {
        ((TextView) getView().findViewById(R.id.tv_plan_name)).setText(plan.getName());
        ((TextView) getView().findViewById(R.id.tv_plan_time)).setText(String.format(Locale.CHINA, "%02d-%02d至%02d-%02d",
                plan.getStartLocalDate().getMonthValue(), plan.getStartLocalDate().getDayOfMonth(), plan.getEndLocalDate().getMonthValue(),
                plan.getEndLocalDate().getDayOfMonth()));

        TextView tvWeight = (TextView) getView().findViewById(R.id.tv_weight);
        tvWeight.setText(getResources().getString(R.string.tips157));
        // The lost weight is formatted to one decimal place, so 3 becomes "3.0". It is coloured
        // #FDA755 and placed between the tips157 text and "千克".
        SpannableString weight = new SpannableString(String.format(Locale.CHINA, "%.1f",
                plan.getLossWeight().doubleValue()));
        weight.setSpan(new ForegroundColorSpan(Color.parseColor("#FDA755")), 0, weight.length(),
                0);
        tvWeight.append(weight);
        tvWeight.append("千克");

        TextView tvStatus = (TextView) getView().findViewById(R.id.tv_next);
        // Parsed with the yyyy-MM-dd pattern, and a string in any other format throws
        // DateTimeParseException.
        LocalDate end = LocalDate.parse(plan.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // An ended plan takes precedence over the check state. A plan ending today is not before
        // today, so it still counts as running.
        if (end.isBefore(LocalDate.now())) {
            tvStatus.setText(getResources().getString(R.string.tips215));
            tvStatus.setSelected(false);
        } else if (plan.isIfCheck()) {
            tvStatus.setText(getResources().getString(R.string.tips93));
            tvStatus.setSelected(true);
        } else if (!plan.isIfCheck()) {
            tvStatus.setText(getResources().getString(R.string.tips84));
            tvStatus.setSelected(false);
        }


        MyPercentProgressBar percentProgressBar = (MyPercentProgressBar) getView().findViewById(R.id.bar_percent_layout);
        // The maximum is set before the progress, so the progress is measured against the new
        // maximum.
        percentProgressBar.setMax(plan.getProgressMax());
        percentProgressBar.setProgress(plan.getProgress());
        percentProgressBar.setImage(R.drawable.ico_yellow_fire);
        percentProgressBar.setProgressColor(R.color.color_F5FF6D);
        percentProgressBar.setProgressBackgroundColor(R.color.color_1AFFFFFF);
        StringBuilder builder = new StringBuilder();
        // A progress of 5 out of a maximum of 28 shows "5/28".
        builder.append(plan.getProgress())
                .append("/")
                .append(plan.getProgressMax());
        ((TextView) getView().findViewById(R.id.tv_progress)).setText(builder);
    }

    /**
     * Shows or hides the VIP entry, then starts both requests. Their results can come back in
     * either order.
     */
    private void refresh() {
        VipCfg cfg = new VipCfg(getContext(),getApp().getUid());
        if (getView() != null) {
            // The entry is hidden only when getVip() is above 0 and not 4, and shown in every
            // other case.
            if (cfg.getVip() > 0 && cfg.getVip() != 4) {
                getView().findViewById(R.id.tv_plan_vip).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.tv_plan_vip).setVisibility(View.VISIBLE);
            }
        }
        new MainPagePlanReq(this).startRequest();
        new PlanChoiceReqV6(this).startRequest();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.plan_tab_fragment_layout_v2, null);
        ((SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(this);
        fragmentView.findViewById(R.id.l_plan_cv).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_plan_vip).setOnClickListener(this);

        // Applies the same VIP rule as refresh() directly to the new view, because refresh() only
        // works on the view returned by getView().
        VipCfg cfg = new VipCfg(getContext(),getApp().getUid());
        if (cfg.getVip() > 0 && cfg.getVip() != 4) {
            fragmentView.findViewById(R.id.tv_plan_vip).setVisibility(View.GONE);
        } else {
            fragmentView.findViewById(R.id.tv_plan_vip).setVisibility(View.VISIBLE);
        }
        // Every new view triggers both requests.
        refresh();
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 注册刷新广播接收器
        refreshPlanReceiver = new RefreshPlanReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshPlanReceiver,
                new IntentFilter(TAG_REFRESH_PLAN_TAB_PLAN));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_plan:
                // Does nothing until the category data has arrived. It passes the plan tagged on
                // the card, which is null when no plan was tagged, together with the name of the
                // tapped category.
                if (getView() != null && data != null) {
                    ArrayList<String> classifies = new ArrayList<>();
                    for (PlanChoiceClassify planChoiceClassify : data.getClassifyList()) {
                        classifies.add(planChoiceClassify.getClassifyName());
                    }
                    startActivity(PlanChoiceAllActivity.newIntent(v.getContext(), data, classifies,
                            (MainPagePlan) getView().findViewById(R.id.l_plan_cv).getTag(R.id.common_data),
                            (String) v.getTag(R.id.common_data)));
                }
                break;
            case R.id.tv_plan_vip:
                startActivity(BaseWebActivity.getWebIntent(getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                                "/vip/join-guide.html?from=%s&systemPlanId=%s",
                                Constant.From.PLAN, ""))));
                break;
            case R.id.tv_history:
                startActivity(new Intent(v.getContext(), HistoryPlanActivity.class));
                break;
            case R.id.l_plan_cv:
                // The tag is set only when a plan with an id was loaded, so before that the tap is
                // ignored.
                MainPagePlan plan = (MainPagePlan) v.getTag(R.id.common_data);
                if (plan == null) {
                    break;
                }
                startActivity(PlanDetailActivity.newDetailIntent(v.getContext(),
                        plan.getName(),
                        plan.getId(),
                        plan.getSystemPlanId(),
                        plan.getStartLocalDate(),
                        plan.getWeekPlan(),
                        plan.getProgress(),
                        plan.getProgressMax(),
                        "",
                        plan.getIfTime(),
                        plan.isIfVip()));
                break;
            case R.id.ll_plan:
                PlanChoice planChoice = (PlanChoice) v.getTag(R.id.common_data);
                if (planChoice != null) {
                    // Full-width items from the first category go through the same handling as
                    // RecyclerView item taps.
                    onRecycleItemClick(planChoice);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance created in onAttach.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshPlanReceiver);
        super.onDestroy();
    }

    @Override
    public void onParseSuccess(Object result, int reqCode, MultiLoader<?> loader) {
        switch (reqCode) {
            case MainPagePlanReq.ID:
                MainPagePlan plan = (MainPagePlan) result;
                if (getView() != null) {
                    // With no current plan, both the card title and the card are hidden.
                    if (TextUtils.isEmpty(plan.getId())) {
                        // 没有当前计划，隐藏计划卡片
                        getView().findViewById(R.id.tv_plan_title).setVisibility(View.GONE);
                        getView().findViewById(R.id.l_plan_cv).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.tv_plan_title).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.l_plan_cv).setVisibility(View.VISIBLE);
                        // Stored so that the card click and the more-plans click can read the plan
                        // back.
                        getView().findViewById(R.id.l_plan_cv).setTag(R.id.common_data, plan);
                        // 填充当前计划卡片
                        initPlanData(plan);
                    }
                }
                break;
            case PlanChoiceReqV6.ID:
                // The field is replaced even by a null result. In that case the category views
                // already shown are left as they are.
                this.data = (PlanChoiceClassifyData) result;
                if (data != null) {
                    initPlanChoiceRecyclerView(data.getClassifyList(),
                            this.data.getBmi());
                }
                break;
        }

        // The spinner stops on whichever of the two responses arrives first.
        if (getView() != null && ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
            ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Writes the chosen plan's fields into the "system_plan_id" preferences file, overwriting the
     * previous choice. commit() writes synchronously and reports success, and the caller navigates
     * only on true.
     */
    public boolean saveData(PlanChoice planChoice) {
        SharedPreferences.Editor editor = getApp().getSharedPreferences("system_plan_id",
                Context.MODE_PRIVATE).edit();
        editor.putInt("id", planChoice.getId());
        editor.putString("system_plan_id", planChoice.getSystemPlanId());
        editor.putInt("ifTime", planChoice.getIfTime());
        editor.putBoolean("isNeedVip", planChoice.isIfVip());
        editor.putString("start", planChoice.getStartDate());
        editor.putString("end", planChoice.getEndDate());
        editor.putInt("max", planChoice.getProgressMax());
        editor.putString("title", planChoice.getTitle());
        editor.putString("bigLowWeight", planChoice.getBigLowWeight());
        editor.putString("mediumLowWeight", planChoice.getMediumLowWeight());
        editor.putString("smallWeight", planChoice.getSmallWeight());
        return editor.commit();
    }

    @Override
    public void onRecycleItemClick(PlanChoice data) {
        // When the tapped plan has the system plan id that is already in use, the current plan
        // card is clicked instead of a new plan being started.
        if (this.data != null && data.getSystemPlanId().equals(this.data.getUsingPlanSystemId())) {
            if (getView() != null) {
                getView().findViewById(R.id.l_plan_cv).performClick();
            }
        } else {
            if (saveData(data)) {
                // A plan id of 0 opens the body-data screen, and any other id opens the intro web
                // page for that systemPlanId.
                if (data.getId() == 0) {
                    startActivity(new Intent(getContext(), CommonBodyDataActivity.class));
                } else {
                    startActivity(BaseWebActivity.getWebIntent(getContext(),
                            UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/diet-plan/plan-intro.html?systemPlanId=%s", data.getSystemPlanId()))));
                }
            }
        }

    }

    // 刷新广播接收器
    private static class RefreshPlanReceiver extends BroadcastReceiver {

        /**
         * A weak reference keeps the registered receiver from holding the fragment in memory.
         */
        private final WeakReference<PlanTabFragmentV2> weakReference;

        RefreshPlanReceiver(PlanTabFragmentV2 reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlanTabFragmentV2 fragment = weakReference.get();
            // The spinner is shown first so that the first response in onParseSuccess clears it.
            if (fragment.getView() != null) {
                ((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
            }
            // 刷新当前计划展示的UI
            fragment.refresh();
        }
    }
}
