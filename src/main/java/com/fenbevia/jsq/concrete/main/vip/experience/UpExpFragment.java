/*
 * Lists experience posts from an UpExpReq in a two-column staggered grid, with the same paging,
 * empty handling, praise and detail navigation as the topic fragments but with no topic id. It
 * also listens for the local broadcast action TAG_UPDATE. The receiver registered in getView is
 * removed in onDestroyView. Each broadcast that arrives while the fragment is attached restarts
 * the adapter's refresh. Taps on a post's creator reach click, which opens that user's page.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.UpExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.UpExpReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class UpExpFragment extends BasePrePickFragment implements
        BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>, EmptyRecyclerAdapter.EmptyListener, UpExpAdapter.OnItemClickListener, UpExpAdapter.OnUpClickListener, OnParseObserver2<Void> {

    private RecyclerView recyclerView;
    private UpExpAdapter adapter;
    /**
     * Refreshes only while attached to an activity. A broadcast that arrives at any other time is
     * dropped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(getActivity()!=null&&isAdded()){
                adapter.startRefresh();
            }
        }
    };
    /**
     * Any LocalBroadcastManager broadcast with this action string reaches the receiver above.
     */
    public static final String TAG_UPDATE = "up_exp_update";

    @Override
    public void empty(boolean b) {
        if (b) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, null);
        // Registered on every getView call and paired with the unregister in onDestroyView. Both
        // calls use getApp(), so they address the same manager.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_UPDATE));
        recyclerView = view.findViewById(R.id.recycle_view);
        // Each of the two columns gets half the px2dip screen width. For example, 360 becomes 180.
        int columnWidth = DensityUtil.px2dip(getActivity(),getActivity().getWindowManager().getDefaultDisplay().getWidth())/2;
        // UpExpReq takes no arguments, unlike the topic requests, so this list is not tied to one
        // topic.
        adapter = new UpExpAdapter(view.findViewById(R.id.swipe_refresh_layout), new UpExpReq(),columnWidth);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnUpClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5), 2));
        recyclerView.setLayoutManager(manager);
        adapter.setEmptyListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged( @NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list cannot scroll down any further
                if(!recyclerView.canScrollVertically(1)){
                    // canScrollVertically(1) stays false at the bottom, so each scroll-state
                    // change there calls loadNextPage again.
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        return view;
    }

    @Override
    public void loadFirstMealPage() {
        // Uses the adapter built in getView, so it must run after getView.
        adapter.getRequest().loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    @Override
    public void click(String createId) {
        Intent intent=new Intent(getActivity(),OtherIndexActivity.class);
        intent.putExtra("id",createId);
        startActivity(intent);

    }

    @Override
    public void onParseSuccess(Void aVoid, int reqCode, MultiLoader<?> loader) {

    }

    @Override
    public void up(ExperienceItem item) {
        // Sends code 2 for a post already praised and 1 otherwise. The reply goes to
        // onParseSuccess, which does nothing.
        if(item.isIfPraise()){
            new AddExpPraiseReq(item.getId(),2,this).startRequest();
        }else{
            new AddExpPraiseReq(item.getId(),1,this).startRequest();
        }

    }

    @Override
    public void onRecycleItemClick(ExperienceItem item) {
        // A null or empty video id falls through to the item screen, which gets the type instead
        // of a video id.
        if(!TextUtils.isEmpty(item.getVideoId())){
            Intent intent=new Intent(getActivity(),RecomVideoItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("video_id",item.getVideoId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(), RecomItemActivity.class);
            intent.putExtra("exp_id", item.getId());
            intent.putExtra("type", item.getType());
            startActivity(intent);
        }
    }
}
