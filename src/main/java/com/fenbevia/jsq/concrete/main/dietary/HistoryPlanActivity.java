/*
 * Shows the user's past plans in a vertical list loaded by a PlanHistoryAdapter fed from a
 * PlanHistoryReq, and shows an empty-state panel when the adapter reports no items. Tapping a row
 * opens PlanDetailActivity with that plan's fields. The empty panel's confirm button closes this
 * screen and, half a second later, sends a local "tag_to_record" broadcast. initView must run
 * before onCount, because onCount uses the empty-state view that initView stores.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.PlanHistoryAdapter;
import com.fenbevia.jsq.concrete.base.bean.PlanHistory;
import com.fenbevia.jsq.concrete.base.request.PlanHistoryReq;
import com.fenbevia.jsq.listener.OnDataCountListener;

/**
 * 历史计划
 */
@InitTitle(getTitle = R.string.plan_hint2)
public class HistoryPlanActivity extends LoadingActivity implements OnDataCountListener, BaseRecycleAdapter.OnRecycleItemClickListener<PlanHistory>, View.OnClickListener {

    /**
     * Empty-state container, set in initView and shown or hidden by onCount.
     */
    private View emptyDataLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.history_plan_layout);

        emptyDataLayout = findViewById(R.id.common_empty_container);
        // The confirm button is looked up inside the empty container, so only that container's
        // button leads to the broadcast.
        View confirm = emptyDataLayout.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        PlanHistoryAdapter planHistoryAdapter = new PlanHistoryAdapter(this, new PlanHistoryReq());
        // Both listeners are registered before startRefresh, so the first count and any clicks
        // reach this activity.
        planHistoryAdapter.addOnCountListener(this);
        planHistoryAdapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(planHistoryAdapter);

        // Starts the first load; the item count comes back through onCount.
        planHistoryAdapter.startRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                // The broadcast is posted on the main looper 500 ms later while finish() runs
                // right away, so a "tag_to_record" receiver gets it after this screen has started
                // closing.
                new Handler(getMainLooper())
                        .postDelayed(() -> {
                    LocalBroadcastManager.getInstance(HistoryPlanActivity.this)
                            .sendBroadcast(new Intent("tag_to_record"));
                },500);
                finish();
                break;
            default:
        }
    }

    @Override
    public void onCount(int count) {
        // A count of 0 or less shows the empty panel; a count of 3, for example, hides it.
        emptyDataLayout.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRecycleItemClick(PlanHistory data) {
        // Passes 0 and false as fixed positional arguments and marks the source as "history".
        startActivity(PlanDetailActivity.newDetailIntent(this, data.getName(), data.getId(), data.getSystemPlanId(), data.getStartLocalDate(), data.getWeekPlan(), 0, data.getProgressMax(), "history", data.getIfTime(), false));
    }
}
