/*
 * Lists saved packaged foods for the current meal type in a RecyclerView and shows a hint when the
 * list is empty. The adapter owns the PackFoodReq paging request; loadFirstMealPage reloads its
 * first page for the current meal type. A reload follows a successful delete and each
 * "update_pack_food_list" local broadcast, which is received while the view exists. Tapping an
 * item opens PackDetailActivity for that food, date and meal type; the add button opens
 * AddPackFoodActivity.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.PackFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.concrete.base.request.DeletePackFoodReq;
import com.fenbevia.jsq.concrete.base.request.PackFoodReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.listener.OnDataCountListener;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

public class PackFoodListFragment extends BasePrePickFragment implements View.OnClickListener, OnDataCountListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<PackFood>, PackFoodAdapter.OnDeletePackFoodListener, OnParseObserver2<Object> {
    /**
     * Action of the local broadcast that makes this list reload its first page.
     */
    public static final String TAG_UPDATE_PACK_FOOD_LIST = "update_pack_food_list";
    private PackFoodAdapter adapter;
    /**
     * Starts hidden; onCount shows it only when the adapter reports zero items.
     */
    private View hintView;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pack_food_list_layout, null);
        hintView = view.findViewById(R.id.common_hint);
        hintView.setVisibility(View.GONE);
        View addButton = view.findViewById(R.id.common_add);
        addButton.setOnClickListener(this);
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.VERTICAL, false));
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Screen width goes to the adapter, and the request is built with the meal type at
        // creation time.
        adapter = new PackFoodAdapter(inflater.getContext(), new PackFoodReq(getMealType()), width);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnDeletePackFoodListener(this);
        adapter.addOnCountListener(this);
        recycleView.setAdapter(adapter);
        // Starts the first load right away, so the list fills without waiting for a broadcast.
        adapter.startRefresh();
        return view;
    }

    @Override
    public void loadFirstMealPage() {
        // Passes the current meal type again so a reload follows any change since the adapter was
        // built.
        adapter.getRequest().loadFirstPage(getMealType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:{
                startActivity(new Intent(v.getContext(), AddPackFoodActivity.class));
                break;
            }
        }
    }

    /**
     * Ignores broadcasts that arrive once the fragment is detached, since a reload then has no
     * activity to work with.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            loadFirstMealPage();
        }
    };

    @Override
    public void onCount(int count) {
        // Any positive count hides the hint; zero shows it.
        hintView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the receiver only lives as long as
        // the view.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_UPDATE_PACK_FOOD_LIST));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDelete(PackFood food) {
        if (getActivity() == null) {
            return;
        }
        // Failure and loading go to the base observers; only success comes back here and triggers
        // a reload.
        new DeletePackFoodReq(food.getId(), getOnFailObserver2(), getLoadObserver2(), this).startRequest();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onParseSuccess(Object resp, int requestId, MultiLoader<?> loader) {
        switch (requestId) {
            case DeletePackFoodReq.ID: {
                loadFirstMealPage();
                break;
            }
        }
    }

    @Override
    public void onRecycleItemClick(PackFood packFood) {
        // Goes straight to the detail screen, whose success path records the meal through
        // AddPackFoodMealReq.
        startActivity(PackDetailActivity.newDetailIntent(getContext(), packFood.getId(), getDate(), getMealType()));
    }
}
