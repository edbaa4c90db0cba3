/*
 * Shows diet plan choices grouped into horizontal rows, and reloads them through PlanChoiceReqV6
 * each time the fragment resumes. onResume turns the refresh spinner on and calls onRefresh, which
 * starts the request. onParseSuccess then fills the top card from the private classify, rebuilds
 * the rows and stops the spinner. Tapping a plan, or the customized card, first stores that plan
 * in the "system_plan_id" preferences file through saveData and then opens the next page.
 * PlanChoiceListFragment writes the same keys to the same file, so the last save wins.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceAdapterV2;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassify;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.Locale;

public class PlanChoiceFragmentV2 extends LoadingFragment implements OnParseObserver2<Object>, BaseRecycleAdapter.OnRecycleItemClickListener<PlanChoice>, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rebuilds the plan rows between the first and last children of ll_content, which stay in
     * place. With 5 children, removeViews(1, 3) leaves 2. Each new row is then inserted at
     * childCount - 1, just before the last child, so rows keep list order; 3 classifies bring the
     * count back to 5.
     */
    private void initPlanChoiceRecyclerView(ArrayList<PlanChoiceClassify> list, double bmi) {
        if (getView() != null) {
            LinearLayout linearLayout = getView().findViewById(R.id.ll_content);
            if (linearLayout.getChildCount() > 2) {
                linearLayout.removeViews(1, linearLayout.getChildCount() - 2);
            }
            for (PlanChoiceClassify classify : list) {
                // Each classify gets its own row view and its own horizontal adapter, and all
                // adapters report clicks to this fragment.
                View view = getLayoutInflater().inflate(R.layout.plan_choice_fragment_v2_item_layout, null);
                final RecyclerView v3RecycleView = view.findViewById(R.id.recycle);
                v3RecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                BaseRecycleAdapter<PlanChoice, BaseHolder> orderAdapter = new PlanChoiceAdapterV2(classify.getPlanChoices());
                orderAdapter.setOnRecycleItemClickListener(PlanChoiceFragmentV2.this);
                v3RecycleView.setAdapter(orderAdapter);
                // Rows are inflated anew on each rebuild, so a hidden title or description never
                // needs to be shown again.
                if (TextUtils.isEmpty(classify.getClassifyName())) {
                    view.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(classify.getDesc())) {
                    view.findViewById(R.id.tv_desc).setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.tv_title)).setText(classify.getClassifyName());
                ((TextView) view.findViewById(R.id.tv_desc)).setText(classify.getDesc());

                // An empty container gets no rows, because the insert index childCount - 1 would
                // be -1.
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.addView(view, linearLayout.getChildCount() - 1);
                }
            }
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_choice_fragment_layout_v2, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        view.findViewById(R.id.iv_guidance).setOnClickListener(this);
        view.findViewById(R.id.ll_customized).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guidance:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/diet-guidance/intro.html")));
                break;
            case R.id.ll_customized: {
                // The tag is set only in onParseSuccess, so before a response with a private
                // classify arrives the tag is null and the click does nothing.
                PlanChoiceClassify classify = (PlanChoiceClassify) v.getTag(R.id.common_data);
                if (classify != null) {
                    // Only the first plan of the private classify is saved.
                    saveData(classify.getPlanChoices().get(0));
                    // Starts 500 ms later on the main thread. saveData uses apply(), which writes
                    // to disk asynchronously. A fragment detached by then starts nothing.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!isAdded()) {
                            return;
                        }
                        startActivity(new Intent(getContext(), CommonBodyDataActivity.class));
                    }, 500);
                }
            }
            break;
        }
    }


    @Override
    public void onParseSuccess(Object response, int reqCode, MultiLoader<?> loader) {
        // Responses for other request ids are ignored, and the spinner is left running for them.
        if (reqCode == PlanChoiceReqV6.ID) {
            PlanChoiceClassifyData classifyData = (PlanChoiceClassifyData) response;
            if (classifyData != null) {
                PlanChoiceClassify privateClassify = classifyData.getPrivateClassify();
                if (getView() != null) {
                    if (privateClassify != null) {
                        // The top card shows only when the response has a private classify. That
                        // classify is also stored as the customized card's tag for onClick to
                        // read.
                        getView().findViewById(R.id.fl_top).setVisibility(View.VISIBLE);
                        ((TextView) getView().findViewById(R.id.tv_title)).setText(privateClassify.getClassifyName());
                        ((TextView) getView().findViewById(R.id.tv_desc)).setText(privateClassify.getDesc());
                        getView().findViewById(R.id.ll_customized).setTag(R.id.common_data, privateClassify);
                    } else {
                        getView().findViewById(R.id.fl_top).setVisibility(View.GONE);
                    }
                    // Rows are rebuilt on every successful response, so each refresh or resume
                    // replaces the old rows instead of adding to them.
                    initPlanChoiceRecyclerView(classifyData.getClassifyList(), classifyData.getBmi());
                }
            }
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onRefresh() {
        new PlanChoiceReqV6(this).startRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setRefreshing(true) does not call the refresh listener, so the request is started
        // explicitly. Data therefore reloads on every resume, including a return from the pages
        // this fragment opens.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRecycleItemClick(PlanChoice planChoice) {
        // Saves the tapped plan, then opens its web intro page with the plan's systemPlanId passed
        // as a query value.
        saveData(planChoice);
        startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/diet-plan/plan-intro.html?systemPlanId=%s", planChoice.getSystemPlanId()))));
    }

    /**
     * Stores the plan under fixed keys, replacing any earlier choice. It reports nothing back,
     * unlike PlanChoiceListFragment.saveData, which commits and returns whether the write
     * succeeded.
     */
    public void saveData(PlanChoice choice) {
        SharedPreferences.Editor editor = getApp().getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit();
        editor.putInt("id", choice.getId());
        editor.putString("system_plan_id", choice.getSystemPlanId());
        editor.putInt("ifTime", choice.getIfTime());
        editor.putBoolean("isNeedVip", choice.isIfVip());
        editor.putString("start", choice.getStartDate());
        editor.putString("end", choice.getEndDate());
        editor.putInt("max", choice.getProgressMax());
        editor.putString("title", choice.getTitle());
        editor.putString("bigLowWeight", choice.getBigLowWeight());
        editor.putString("mediumLowWeight", choice.getMediumLowWeight());
        editor.putString("smallWeight", choice.getSmallWeight());
        editor.apply();
    }
}
