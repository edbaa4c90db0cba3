/*
 * Shows a swipe-to-refresh list of plan and welfare items under a header with two group links.
 * Loading is driven by a local broadcast: onAttach registers RefreshReceiver, the first onResume
 * sends the broadcast, and the receiver turns on the spinner and calls refresh. refresh starts two
 * requests whose results come back to onParseSuccess, told apart by their ID. A pull gesture calls
 * refresh directly, and any sender of TAG_REFRESH_PLAN_TAB_SERVICE can force a reload while the
 * fragment is attached.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.adapter.PlanTabWelfareListAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.ServeShowDataReqV4;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlanTabServiceFragment extends LoadingFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<Object>, View.OnClickListener {

    /**
     * Action string for the local broadcast that reloads this fragment; the receiver listens for
     * it only between onAttach and onDetach.
     */
    public static final String TAG_REFRESH_PLAN_TAB_SERVICE = "tag_refresh_plan_tab_service";
    private PlanTabWelfareListAdapter adapter;
    /**
     * True until the first onResume has sent the initial refresh broadcast, so later resumes do
     * not reload.
     */
    private boolean isOnce = true;
    private RefreshReceiver refreshReceiver;

    /**
     * Inflates the list and a header, gives the two header labels a smaller trailing part, and
     * hands the header to the adapter.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_tab_service_fragment_layout, null);
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        View headView = inflater.inflate(R.layout.plan_tab_service_header_layout, null);
        headView.findViewById(R.id.tv_free_group).setOnClickListener(this);
        headView.findViewById(R.id.tv_vip_group).setOnClickListener(this);
        SpannableString spannableString = new SpannableString(((TextView) headView.findViewById(R.id.tv_free_group)).getText().toString());
        // Text from index 5 to the end is drawn at 12sp. For example, a 9-character label keeps
        // its first five characters at the layout size and shows characters 5 to 8 at 12sp. A
        // label shorter than five characters would make setSpan throw.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(inflater.getContext(), 12f)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) headView.findViewById(R.id.tv_free_group)).setText(spannableString);
        spannableString = new SpannableString(((TextView) headView.findViewById(R.id.tv_vip_group)).getText().toString());
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(inflater.getContext(), 12f)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) headView.findViewById(R.id.tv_vip_group)).setText(spannableString);
        // The adapter starts with a null list; items arrive later through replace and setPlan in
        // onParseSuccess.
        adapter = new PlanTabWelfareListAdapter(this, null, headView);
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Both requests report back to this fragment, and the spinner is cleared only when the
     * ServeShowDataReqV4 result arrives.
     */
    private void refresh() {
        new MainPagePlanReq(this).startRequest();
        new ServeShowDataReqV4(this).startRequest();
    }

    /**
     * Holds the fragment weakly so the registration in LocalBroadcastManager does not keep a
     * detached fragment reachable.
     */
    private static class RefreshReceiver extends BroadcastReceiver {

        private final WeakReference<PlanTabServiceFragment> weakReference;

        public RefreshReceiver(PlanTabServiceFragment fragment) {
            weakReference = new WeakReference<PlanTabServiceFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlanTabServiceFragment fragment = weakReference.get();
            // When the view exists, the spinner is switched on by hand, because a broadcast-driven
            // refresh does not come from the pull gesture that normally shows it.
            View view = fragment.getView();
            if (view != null) {
                SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
                refreshLayout.setRefreshing(true);
            }
            fragment.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so each attach pairs with one registration.
        refreshReceiver = new RefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter(TAG_REFRESH_PLAN_TAB_SERVICE);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending the broadcast instead of calling refresh directly reuses the receiver path,
        // which also shows the spinner.
        if (isOnce) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(TAG_REFRESH_PLAN_TAB_SERVICE));
            isOnce = false;
        }
    }

    /**
     * Dispatches on the request ID. The service list replaces the adapter contents and ends the
     * spinner. A plan is passed on only when it has a non-empty id; otherwise the adapter keeps
     * what it had.
     */
    @Override
    public void onParseSuccess(Object result, int what, MultiLoader<?> loader) {
        if (what == ServeShowDataReqV4.ID) {
            List list = (List) result;
            adapter.replace(list);
            if (getView() != null && ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
        } else if (what == MainPagePlanReq.ID) {
            MainPagePlan plan = (MainPagePlan) result;
            if (!TextUtils.isEmpty(plan.getId())) {
                adapter.setPlan(plan);
            }
        }
    }

    /**
     * The free-group label sends a fixed page path through WXMiniProgramUtil. The VIP label opens
     * the communities page, resolved by UrlUtil, in BaseWebActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_free_group:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(), "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMH6N3T34yqmrHzy2NPrGqw");
                break;
            case R.id.tv_vip_group:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip/communities.html")));
                break;
        }
    }

    /**
     * Pull gesture: the layout has already shown its spinner, so only the requests are started.
     */
    @Override
    public void onRefresh() {
        refresh();
    }
}
