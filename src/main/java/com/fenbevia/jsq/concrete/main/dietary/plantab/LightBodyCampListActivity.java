/*
 * Lists the items returned by ServeShowDataReqV6 in a pull-to-refresh list with no header. Each
 * refresh sends a plan request and the list request, and onParseSuccess routes their answers by
 * callback id. The list answer replaces the adapter's contents unfiltered and stops the spinner. A
 * plan with a non-empty id is passed to the adapter.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.LightBodyCampListAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.ServeShowDataReqV6;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

@InitTitle(getTitle = R.string.tips108)
public class LightBodyCampListActivity extends LoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<Object> {


    /**
     * The two requests are independent; either answer may arrive first.
     */
    private void refresh() {
        new MainPagePlanReq(this).startRequest();
        //拉取数据
        new ServeShowDataReqV6(this).startRequest();
    }

    private LightBodyCampListAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.light_body_camp_list_activity_layout);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(this);

        // Starts with a null list; contents arrive in onParseSuccess.
        adapter = new LightBodyCampListAdapter(this, null);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refresh();
    }


    /**
     * 数据返回
     */
    @Override
    public void onParseSuccess(Object responseData, int callbackId, MultiLoader<?> loader) {
        if (callbackId == ServeShowDataReqV6.ID) {
            // The raw list is passed to the adapter as is, with no split by status.
            List signInChallenges = (List) responseData;
            //刷新界面
            adapter.replace(signInChallenges);

            // Only the list answer stops the spinner.
            if (((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
        } else if (callbackId == MainPagePlanReq.ID) {
            MainPagePlan mainPagePlan = (MainPagePlan) responseData;
            // An empty plan id leaves the adapter's current plan in place.
            if (!TextUtils.isEmpty(mainPagePlan.getId())) {
                adapter.setPlan(mainPagePlan);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull repeats both requests.
        refresh();
    }
}
