/*
 * Loads the user's current plan with MainPagePlanReq and swaps a child fragment into fl_plan
 * according to the result. When the plan has no id, the plan-choice screen is shown; otherwise the
 * plan-detail screen is shown. Loading happens when the view is built, when the reload button is
 * tapped, and when a local broadcast with TAG_REFRESH_PLAN_TAB arrives. The receiver for that
 * broadcast is registered in onAttach and unregistered in onDestroy. Responses return through
 * onParseSuccess, keyed by request code.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.lang.ref.WeakReference;

public class PlanTabFragment extends LoadingFragment implements OnParseObserver2<Object>, View.OnClickListener {

    /**
     * PlanTabFragmentV3.TAG_REFRESH_PLAN_TAB holds the same string, so one broadcast with this
     * action reaches every receiver registered for it in either class.
     */
    public static final String TAG_REFRESH_PLAN_TAB = "tag_refresh_plan_tab";
    /**
     * A new instance is created on each attach and kept here so that onDestroy unregisters the
     * same object that was registered.
     */
    private RefreshPlanReceiver refreshPlanReceiver;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root from the XML are not applied
        // against the container.
        View fragmentView = inflater.inflate(R.layout.plan_tab_fragment_layout, null);
        // The reload button stays visible until a successful plan response hides it.
        fragmentView.findViewById(R.id.btn_reload).setOnClickListener(this);
        // Each newly built view starts its own load, and the result arrives in onParseSuccess.
        new MainPagePlanReq(this).startRequest();
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 注册刷新广播接收器
        refreshPlanReceiver = new RefreshPlanReceiver(this);
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshPlanReceiver,
                new IntentFilter(TAG_REFRESH_PLAN_TAB));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reload) {
            new MainPagePlanReq(this).startRequest();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshPlanReceiver);
        super.onDestroy();
    }

    @Override
    public void onParseSuccess(Object result, int reqCode, MultiLoader<?> loader) {
        // Only MainPagePlanReq.ID is handled, and any other request code is ignored.
        switch (reqCode) {
            case MainPagePlanReq.ID:
                // A response that arrives after the view is gone (or the fragment detached) is
                // dropped; a new view loads the plan again.
                if (getView() == null) {
                    break;
                }
                MainPagePlan plan = (MainPagePlan) result;
                // TextUtils.isEmpty treats null like an empty string, so a plan with no id in
                // either form opens the choice screen.
                if (TextUtils.isEmpty(plan.getId())) {
                    // 切换为计划选择界面
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_plan, new PlanChoiceFragmentV2())
                            .commitAllowingStateLoss();
                } else {
                    // 切换到计划详情界面
                    PlanDetailFragment detailFragment = PlanDetailFragment.newFragment(
                            plan.getName(),
                            plan.getId(),
                            plan.getSystemPlanId(),
                            plan.getStartLocalDate(),
                            plan.getWeekPlan(),
                            plan.getProgress(),
                            plan.getProgressMax(),
                            "",
                            plan.getIfTime(),
                            plan.isIfVip(),
                            plan.getImg());
                    // commitAllowingStateLoss keeps a response that arrives after the state was
                    // saved from throwing, at the cost of the transaction not being restored.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_plan, detailFragment)
                            .commitAllowingStateLoss();
                }
                // 重试按钮的隐藏处理
                getView().findViewById(R.id.btn_reload).setVisibility(View.GONE);
                // The reload button is hidden after both branches, because either screen means the
                // load worked.
                break;
        }
    }

    // 刷新广播接收器
    private static class RefreshPlanReceiver extends BroadcastReceiver {

        /**
         * A weak reference keeps the registered receiver from holding the fragment in memory.
         */
        private WeakReference<PlanTabFragment> weakReference;

        RefreshPlanReceiver(PlanTabFragment reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新当前计划展示的UI
            PlanTabFragment fragment = weakReference.get();
            // Starts a fresh request with the fragment as its observer, so the result goes through
            // onParseSuccess as on first load.
            new MainPagePlanReq(fragment).startRequest();
        }
    }
}
