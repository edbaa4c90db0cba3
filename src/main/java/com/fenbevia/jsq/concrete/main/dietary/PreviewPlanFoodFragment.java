/*
 * Loads and lists the meals of one plan day. The plan id and the day number come from the argument
 * bundle built by newFragment. getView builds the list and the pull-to-refresh wrapper, then
 * starts the first load at once. Each load sends a PreviewPlanFoodDetailReq with this fragment as
 * its observer. onParseSuccess replaces the list contents and stops the refresh spinner.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.PreviewPlanFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.DailyPlanDetail;
import com.fenbevia.jsq.concrete.base.request.PreviewPlanFoodDetailReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

/**
 * 预览日方案搭配
 */
public class PreviewPlanFoodFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<DailyPlanDetail> {

    /**
     *
     * @param planId 方案id
     * @param progress 进度
     */
    public static PreviewPlanFoodFragment newFragment(String planId, int progress) {
        // The day number is one-based, matching the position + 1 that the preview pager passes in.
        PreviewPlanFoodFragment fragment = new PreviewPlanFoodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("system_plan_id", planId);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Created in getView, so onParseSuccess relies on the view having been built before a result
     * arrives.
     */
    private PreviewPlanFoodAdapter adapter;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View picker = inflater.inflate(R.layout.preview_plan_food_fragmemt_layout, null);
        RecyclerView recyclerView = (RecyclerView) picker.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(picker.getContext()));
        // The adapter starts with no data and is filled by the first successful response.
        recyclerView.setAdapter(adapter = new PreviewPlanFoodAdapter(null));

        SwipeRefreshLayout swipeRefreshLayout = picker.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Loads the data right away when the view is built, without turning on the refresh
        // spinner.
        onRefresh();
        return picker;
    }

    @Override
    public void onRefresh() {
        // Without arguments no request is sent, so a pull-to-refresh spinner started by the user
        // keeps spinning.
        if (getArguments() != null) {
            new PreviewPlanFoodDetailReq(getArguments().getString("system_plan_id"), getArguments().getInt("progress"), this).startRequest();
        }
    }

    @Override
    public void onParseSuccess(DailyPlanDetail result, int requestCode, MultiLoader<?> loader) {
        // Only responses tagged with PreviewPlanFoodDetailReq.ID are applied, so results for other
        // request codes are ignored.
        if (requestCode == PreviewPlanFoodDetailReq.ID) {
            adapter.replace(result.getPlanMealList());
            // This is Fragment's no-argument getView(), not the inflating override above. It
            // returns null once the view is gone, and the null check skips the spinner update in
            // that case.
            if (getView() != null) {
                ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
        }
    }
}
