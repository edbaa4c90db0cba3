/*
 * Lists the plans of one classify vertically and decides, on each tap, whether to show the current
 * plan's details, ask before leaving it, or store the tapped plan and open its next screen.
 * newFragment packs the classify, the current plan's systemPlanId and the current MainPagePlan
 * into the arguments, and every later step reads them back from there. An empty classify gets a
 * header offering a custom plan, and the fixed recommended label gets a footer; both lead to
 * DietarySourcesActivity. saveData writes the same preference keys as PlanChoiceFragmentV2 but
 * commits synchronously.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceListFragmentAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassify;
import com.fenbevia.jsq.concrete.entrance.ready.DietarySourcesActivity;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;

public class PlanChoiceListFragment extends LoadingFragment implements
        BaseRecycleAdapter.OnRecycleItemClickListener<PlanChoice>, View.OnClickListener, LeavePlanFragment.OnClickLeavePlanListener {

    /**
     * systemPlanId marks the plan the user already follows and may be null or empty when there is
     * none. The list adapter also receives it.
     */
    public static PlanChoiceListFragment newFragment(PlanChoiceClassify data, String systemPlanId, MainPagePlan mainPagePlan) {
        PlanChoiceListFragment fragment = new PlanChoiceListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("system_plan_id", systemPlanId);
        args.putSerializable("plan_page",mainPagePlan);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dialog shown when the user taps a plan with id 0 while another plan is current. It is shown
     * with the child fragment manager, and this fragment implements
     * LeavePlanFragment.OnClickLeavePlanListener for it.
     */
    private void showLeavePlanFragment() {
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips268));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.tips37));
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(),null);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View planChoiceList = inflater.inflate(R.layout.plan_choice_list_fragment_layout, null);
        if (getArguments() != null) {
            PlanChoiceClassify classify = (PlanChoiceClassify) getArguments().getSerializable("data");
            if (classify != null) {
                RecyclerView recycler = planChoiceList.findViewById(R.id.recycle);
                recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                View headerView = null, footerView = null;
                // Header and footer never appear together. An empty classify gets only the header,
                // and a non-empty one gets the footer only when its name equals the fixed label;
                // otherwise both stay null.
                if (classify.getPlanChoices().isEmpty()) {
                    headerView = inflater.inflate(R.layout.customized_plan_layout, null);
                    // The step marker's selected state follows UserInfoCfg's basic-info status for
                    // the current uid.
                    boolean status = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).getBasicInfoStatus();
                    headerView.findViewById(R.id.tv_basic).setSelected(status);
                    headerView.findViewById(R.id.line).setSelected(status);
                    headerView.findViewById(R.id.common_customize).setOnClickListener(this);
                } else if (classify.getClassifyName().equals("为你推荐")) {
                    footerView = inflater.inflate(R.layout.recustomized_plan_item_layout, null);
                    footerView.findViewById(R.id.common_next).setOnClickListener(this);
                }
                // The adapter receives the current systemPlanId as given, together with the header
                // and footer, either of which may be null.
                BaseRecycleAdapter<PlanChoice, BaseHolder> adapter = new PlanChoiceListFragmentAdapter(headerView, footerView, classify.getPlanChoices(),getArguments().getString("system_plan_id"));
                adapter.setOnRecycleItemClickListener(this);
                recycler.setAdapter(adapter);
            }
        }
        return planChoiceList;
    }

    @Override
    public void onClick(View v) {
        // The header's customize button and the footer's next button share this handler, so both
        // open the same screen.
        startActivity(DietarySourcesActivity.newIntent(getContext(), true));
    }

    @Override
    public void onClickLeavePlan() {
        // Opens the current plan's detail page from the stored MainPagePlan. Nothing happens when
        // none was passed.
        MainPagePlan plan = (MainPagePlan) getArguments().getSerializable("plan_page");
        if (plan == null) return;
        startActivity(PlanDetailActivity.newDetailIntent(getContext(),plan.getName(),plan.getId(),plan.getSystemPlanId(),plan.getStartLocalDate(),plan.getWeekPlan(),plan.getProgress(),plan.getProgressMax(),"",plan.getIfTime(),plan.isIfVip()));
    }

    @Override
    public void onRecycleItemClick(PlanChoice planChoice) {
        // The order of checks matters. With current id "A", tapping "A" opens its details, and
        // tapping "B" with id 0 shows the leave dialog. Tapping "B" with a nonzero id falls
        // through to the save below. With no current id, every tap falls through.
        if(getArguments() != null){
            if(!TextUtils.isEmpty(getArguments().getString("system_plan_id")) &&  planChoice.getSystemPlanId().equals(getArguments().getString("system_plan_id"))){
                MainPagePlan plan = (MainPagePlan) getArguments().getSerializable("plan_page");
                if (plan == null) return;
                startActivity(PlanDetailActivity.newDetailIntent(getContext(),plan.getName(),plan.getId(),plan.getSystemPlanId(),plan.getStartLocalDate(),plan.getWeekPlan(),plan.getProgress(),plan.getProgressMax(),"",plan.getIfTime(),plan.isIfVip()));
                return;
            }else if(!TextUtils.isEmpty(getArguments().getString("system_plan_id")) && !planChoice.getSystemPlanId().equals(getArguments().getString("system_plan_id")) && planChoice.getId() == 0){
                showLeavePlanFragment();
                return;
            }
        }
        // The app navigates only if commit() reports the write succeeded, so the next screen can
        // read the stored choice at once. An id of 0 goes to body-data entry; any other id opens
        // the intro, passing "" when there is no current id.
        if (saveData(planChoice)) {
            if (planChoice.getId() == 0) {
                startActivity(new Intent(getContext(), CommonBodyDataActivity.class));
                return;
            }
            startActivity(PlanIntroduceActivity.newIntent(getContext(), planChoice.getSystemPlanId(), getArguments().getString("system_plan_id") != null ? getArguments().getString("system_plan_id"): ""));
        }
    }

    /**
     * Uses the same keys and file as PlanChoiceFragmentV2.saveData, overwriting whatever choice
     * was saved last.
     */
    public boolean saveData(PlanChoice choice) {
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
        return editor.commit();
    }
}
