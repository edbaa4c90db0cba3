/*
 * Shows the current user's experience posts in a two-column staggered grid with pull-to-refresh
 * and paging. From here the user can open a post, like or unlike it, or start adding a new one.
 * Paging lives in the OtherExpReq held by OtherExpAdapter: startRefresh and loadFirstPage restart
 * it, and the scroll listener asks it for the next page once the grid can't scroll further down. A
 * local TAG_UPDATE broadcast restarts the refresh, and the receiver lives from getView to
 * onDestroyView. The adapter's empty callback hides the grid when it reports no items.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.Manifest;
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
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.OtherExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.OtherExpReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class MyExpFragment extends BasePrePickFragment implements BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>, View.OnClickListener, EmptyRecyclerAdapter.EmptyListener, OtherExpAdapter.OnUpClickListener, OnParseObserver2<Void> {
    /**
     * Action other screens can broadcast through LocalBroadcastManager to make this grid refresh.
     */
    public static final String TAG_UPDATE = "my_exp_update";
    private RecyclerView recyclerView;
    private OtherExpAdapter adapter;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only while attached to an activity.
            if (getActivity() != null && isAdded()) {
                adapter.startRefresh();
            }
        }
    };

    /**
     * Needs getView to have run first, because adapter is only assigned there.
     */
    @Override
    public void loadFirstMealPage() {
        adapter.getRequest().loadFirstPage();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_exp_recycler_layout, null);
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver,new IntentFilter(TAG_UPDATE));
        recyclerView = view.findViewById(R.id.recycle_view);
        SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The display width is passed through DensityUtil.px2dip and halved to match the two grid
        // spans below; for example, a result of 360 gives 180.
        int screenWidth = DensityUtil.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth()) / 2;
        // The request is built with the current user's uid, so the grid pages that user's own
        // posts.
        adapter = new OtherExpAdapter(mSwipeRefreshLayout, new OtherExpReq(AppManager.getInstance().getUid()), screenWidth,true);
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        adapter.setOnUpClickListener(this);
        // Two vertical spans; the item decoration below is given the same span count of 2.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(),5),2));
        recyclerView.setLayoutManager(manager);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        adapter.setEmptyListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reached the bottom: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    @Override
    public void onRecycleItemClick(ExperienceItem data) {
        // Posts with a non-empty video id open RecomVideoItemActivity with exp_id and video_id;
        // all others open RecomItemActivity with exp_id and type.
        if (!TextUtils.isEmpty(data.getVideoId())) {
            Intent intent = new Intent(getActivity(), RecomVideoItemActivity.class);
            intent.putExtra("exp_id", data.getId());
            intent.putExtra("video_id", data.getVideoId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), RecomItemActivity.class);
            intent.putExtra("exp_id", data.getId());
            intent.putExtra("type", data.getType());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // If pickPhoto throws, the exception is only printed and no screen is opened.
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The permission check with request code 101 runs first, and if it throws, nothing below runs.
     * CommonUtil.fromtype is reset to 0 before either screen starts. The "tag_exp_flag" preference
     * in the "tag_exp" file picks the target: true opens AddExpActivity directly, while false or
     * unset opens the photo grid with 9 passed to getPhotoIntent.
     */
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(getActivity()!=null){
            SharedPreferences preferences = getActivity().getSharedPreferences("tag_exp", Context.MODE_PRIVATE);

            CommonUtil.fromtype=0;
            if (preferences.getBoolean("tag_exp_flag",false)){
                startActivity(new Intent(getActivity(),AddExpActivity.class));
            }else {
                startActivity(GridPhotoActivity.getPhotoIntent(getActivity(), 9));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until getView runs, hence the check before reloading the first page.
        if (adapter != null) {
            adapter.getRequest().loadFirstPage();
        }
    }

    @Override
    public void empty(boolean flag) {
        if(flag){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void up(ExperienceItem data) {
        // Sends 2 when the post is already liked and 1 otherwise. onParseSuccess is empty, so this
        // fragment does not update the grid after the request.
        if(data.isIfPraise()){
            new AddExpPraiseReq(data.getId(),2,MyExpFragment.this).startRequest();
        }else{
            new AddExpPraiseReq(data.getId(),1,MyExpFragment.this).startRequest();
        }
    }

    @Override
    public void onParseSuccess(Void object, int tag, MultiLoader<?> req) {

    }
}
