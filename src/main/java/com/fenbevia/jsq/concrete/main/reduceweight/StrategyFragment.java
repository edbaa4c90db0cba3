/*
 * Shows the strategy list for one tab: the tab travels in the fragment arguments and drives a
 * StrategyReq whose results fill a pull-to-refresh list.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.adapter.StrategyAdapter;
import com.fenbevia.jsq.concrete.base.bean.StrategyTab;
import com.fenbevia.jsq.concrete.base.request.StrategyReq;
import com.fenbevia.jsq.fragment.LoadingFragment;

public class StrategyFragment extends LoadingFragment {
    /**
     * Stores the tab under "data" in the arguments, which the fragment manager keeps across
     * recreation; getView reads the same key back.
     */
    public static StrategyFragment newFragment(StrategyTab tab) {
        Bundle args = new Bundle();
        args.putSerializable("data", tab);
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_fragment_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        PageAdapter adapter = new StrategyAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout),
                new StrategyReq((StrategyTab) getArguments().getSerializable("data")));
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        return view;
    }

}
