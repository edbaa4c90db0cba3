/*
 * Lists the plans of one welfare group, picked by a code passed in the intent, and saves the
 * tapped plan before moving on. The code sets the title's day count and the list request. saveData
 * writes the plan into the "system_plan_id" preferences, which the body-data screen reads again to
 * choose its next step. A plan with id 0 goes to body-data entry first, and any other plan goes to
 * its introduction screen.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceListFragmentAdapter;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.base.request.WelfarePlanListReq;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanIntroduceActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

@InitTitle
public class WelfarePlanListActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<PlanChoice>, OnParseObserver2<List<PlanChoice>> {
    /**
     * Starts empty; only a response with action 411 fills it.
     */
    private PlanChoiceListFragmentAdapter adapter;
    private String code;

    /**
     * The code should be one of the WelfareDataCode names; any other value still loads but gets
     * the 28-day title.
     */
    public static Intent newIntent(Context from, String code) {
        Intent intent = new Intent(from, WelfarePlanListActivity.class);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.welfare_plan_list_activity_layout);
        RecyclerView recy = findViewById(R.id.recycle);
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanChoiceListFragmentAdapter(null, "");
        adapter.setOnRecycleItemClickListener(this);
        recy.setAdapter(adapter);
        // Uses the code read in onCreate; the result arrives in onParseSuccess.
        new WelfarePlanListReq(code, this).startRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the code is already set for any setup that runs inside
        // that call.
        code = getIntent().getStringExtra("code");
        super.onCreate(savedInstanceState);

        int planDayCnt;
        // Comparing the name against the code gives false for a null code, so a missing extra
        // falls through to 28 days.
        if (WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(code)) {
            planDayCnt = 7;
        } else if (WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(code)) {
            planDayCnt = 14;
        } else {
            planDayCnt = 28;
        }
        setTitleText(planDayCnt + "天轻体营计划");
    }

    /**
     * commit writes right away and returns whether the write succeeded. This lets the click
     * handler move on only after the values CommonBodyDataActivity reads are stored. Each tap
     * overwrites all keys with the tapped plan's values.
     */
    public boolean saveData(PlanChoice data) {
        SharedPreferences planId = getAppManager().getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = planId.edit();
        edit.putInt("id", data.getId());
        edit.putString("system_plan_id", data.getSystemPlanId());
        edit.putInt("ifTime", data.getIfTime());
        edit.putBoolean("isNeedVip", data.isIfVip());
        edit.putString("start", data.getStartDate());
        edit.putString("end", data.getEndDate());
        edit.putInt("max", data.getProgressMax());
        edit.putString("title", data.getTitle());
        edit.putString("bigLowWeight", data.getBigLowWeight());
        edit.putString("mediumLowWeight", data.getMediumLowWeight());
        edit.putString("smallWeight", data.getSmallWeight());
        return edit.commit();
    }

    @Override
    public void onParseSuccess(List<PlanChoice> data, int action, MultiLoader<?> loader) {
        // Responses with any other action are ignored.
        if (action == 411) {
            adapter.replace(data);
        }
    }

    @Override
    public void onRecycleItemClick(PlanChoice data) {
        // If the save fails, the tap does nothing.
        if (saveData(data)) {
            // id 为 0 时先填写身体数据
            if (data.getId() == 0) {
                startActivity(new Intent(this, CommonBodyDataActivity.class));
            } else {
                startActivity(PlanIntroduceActivity.newIntent(this, data.getSystemPlanId(), ""));
            }
        }
    }
}
