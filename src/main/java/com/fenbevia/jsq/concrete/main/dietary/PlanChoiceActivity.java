/*
 * Lists the plans a user can choose, with pull-to-refresh. Each refresh sends a PlanChoiceReq, and
 * its parsed result comes back in onParseSuccess. That method inserts an empty PlanChoice at
 * position 2 when more than two plans arrive, replaces the adapter's data and stops the spinner.
 * Tapping a plan saves its fields to the "system_plan_id" preferences file and opens that plan's
 * intro web page, and the title's right text opens HistoryPlanActivity. initView must create the
 * adapter before the first refresh, because onParseSuccess writes to it.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceAdapter;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;
import java.util.Locale;

@InitTitle(getTitle = R.string.plan_hint1, getRightText = R.string.plan_hint2)
public class PlanChoiceActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<PlanChoice>,
                                                                    OnParseObserver2<Object>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initView; onParseSuccess replaces its contents on each load.
     */
    private PlanChoiceAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onRightTextClick(View v) {
        super.onRightTextClick(v);
        startActivity(new Intent(this, HistoryPlanActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_choice_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PlanChoiceAdapter();
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The spinner is turned on by hand, because calling onRefresh directly does not make
        // SwipeRefreshLayout show it.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onParseSuccess(Object o, int id, MultiLoader<?> loader) {
        // Only results with PlanChoiceReq.ID are handled; any other id is ignored, and the spinner
        // keeps running.
        if(id == PlanChoiceReq.ID){
            // The list is changed in place below, so the parsed result must be a mutable List of
            // PlanChoice.
            List<PlanChoice> planChoices= (List<PlanChoice>) o;
            // With 5 plans the list becomes 6 items, with a blank PlanChoice at index 2 between
            // the second and third plan; with 2 or fewer, nothing is inserted.
            if(planChoices.size() > 2)
                planChoices.add(2, new PlanChoice());
            adapter.replace(planChoices);
            // Guarded so that a result arriving when the spinner is not refreshing leaves it as it
            // is.
            if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh builds a new request with this activity as the observer, and its result
        // arrives in onParseSuccess.
        new PlanChoiceReq(this).startRequest();
    }

    public void saveData(PlanChoice data) {
        // Every key goes into one private preferences file named "system_plan_id", so each tap
        // overwrites the plan saved before and only the last tapped plan is kept.
        SharedPreferences sp = getSharedPreferences("system_plan_id",MODE_PRIVATE);
        SharedPreferences.Editor edit =
                sp.edit();
        edit.putInt("id",data.getId());
        edit.putString("system_plan_id",data.getSystemPlanId());
        edit.putInt("ifTime",data.getIfTime());
        edit.putBoolean("isNeedVip",data.isIfVip());
        edit.putString("start",data.getStartDate());
        edit.putString("end",data.getEndDate());
        edit.putInt("max",data.getProgressMax());
        edit.putString("title",data.getTitle());
        edit.putString("bigLowWeight",data.getBigLowWeight());
        edit.putString("mediumLowWeight",data.getMediumLowWeight());
        edit.putString("smallWeight",data.getSmallWeight());
        // apply writes to disk in the background, but reads through SharedPreferences in this
        // process see the new values right away.
        edit.apply();
    }

    @Override
    public void onRecycleItemClick(PlanChoice data) {
        // The selection is stored first, and then the intro page for its systemPlanId opens, for
        // example "/diet-plan/plan-intro.html?systemPlanId=7" made canonical by UrlUtil.
        saveData(data);
        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/diet-plan/plan-intro.html?systemPlanId=%s",data.getSystemPlanId()))));
    }
}
