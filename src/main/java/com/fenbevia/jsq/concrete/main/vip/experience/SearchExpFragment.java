/*
 * Experience-search results tab: a two-column staggered grid backed by SearchExpAdapter and a
 * SearchExpReq, which loads the next page when the list can no longer scroll down. A local
 * receiver for TAG_UPDATE is registered while the view exists; each broadcast restarts the adapter
 * with the query held in CommonUtil.search. Tapping an item opens the video detail screen or the
 * picture detail screen, depending on whether it has a video id. The up action sends a praise
 * request that reverses the item's current praise state.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.SearchExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.SearchExpReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class SearchExpFragment extends BasePrePickFragment implements BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>, View.OnClickListener, EmptyRecyclerAdapter.EmptyListener, SearchExpAdapter.OnUpClickListener, OnParseObserver2<Void> {

    private SearchExpAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * SearchDiscoveryActivity broadcasts this exact action, so both sides must use the same
     * string.
     */
    public static final String TAG_UPDATE = "search_exp_update";

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myfocus_layout, null);
        // Registered in getView and unregistered in onDestroyView, so each created view holds
        // exactly one registration.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_UPDATE));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // The display width goes through DensityUtil.px2dip, and half of it is passed, one share
        // for each grid column; a result of 360 passes 180.
        int with = DensityUtil.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
        adapter = new SearchExpAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout),new SearchExpReq(""), with / 2);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 5 dp converted to pixels for the spacing, and 2 for the column count, which matches the
        // layout manager.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5f), 2));
        recyclerView.setLayoutManager(layoutManager);
        adapter.setEmptyListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the bottom is reached; this is checked on
                // each scroll-state change, so one gesture can call loadNextPage for more than one
                // state.
                if (!recyclerView.canScrollVertically(1)) {
                    adapter.getRequest().loadNextPage();
                }
            }

        });
        return view;
    }



    @Override
    public void loadFirstMealPage() {
        adapter.getRequest().loadFirstPage();

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the fragment is detached from its activity are ignored.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // The query comes from the static field, not from the intent, so the activity has to
            // set it before it broadcasts.
            adapter.startRefresh(CommonUtil.search);;

        }
    };

    @Override
    public void onRecycleItemClick(ExperienceItem value) {
        //视频心得
        if (!TextUtils.isEmpty(value.getVideoId())){
            Intent intent=new Intent(getActivity(),RecomVideoItemActivity.class);
            intent.putExtra("exp_id",value.getId());
            intent.putExtra("video_id",value.getVideoId());
            startActivity(intent);
        }else{
            Intent intent=new Intent(getActivity(),RecomItemActivity.class);
            intent.putExtra("exp_id",value.getId());
            intent.putExtra("type",value.getType());
            startActivity(intent);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    @Override
    public void empty(boolean isEmpty) {
        // An empty result hides the list entirely.
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void pickPhoto() throws PermissionMissingException {
        // Declared to throw PermissionMissingException; if the check throws, nothing below it
        // runs.
        checkAndRequestPermission(101, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferences sp = getActivity().getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        // fromtype is set to 0 before either screen opens.
        CommonUtil.fromtype = 0;
        // tag_exp_flag in the "tag_exp" preferences defaults to false. True opens AddExpActivity
        // directly; false opens the photo grid with 9 passed to it.
        if (sp.getBoolean("tag_exp_flag", false)) {
            Intent intent = new Intent(getActivity(), AddExpActivity.class);
            startActivity(intent);
        } else {
            startActivity(GridPhotoActivity.getPhotoIntent(getActivity(), 9));
        }
    }

    @Override
    public void onParseSuccess(Void data, int id, MultiLoader<?> loader) {

    }

    @Override
    public void up(ExperienceItem value) {
        // An item already praised sends action 2, and any other item sends 1.
        if (value.isIfPraise()) {
            new AddExpPraiseReq(value.getId(), 2, this).startRequest();
        } else {
            new AddExpPraiseReq(value.getId(), 1, this).startRequest();
        }
    }
}
