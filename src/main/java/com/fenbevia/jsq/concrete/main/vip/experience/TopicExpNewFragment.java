/*
 * Does the same as TopicExpHotFragment, except that its TopicHotExpReq is built with "2" instead
 * of "1". A TopicExpAdapter drives a two-column staggered grid of the topic's posts and fetches
 * further pages when the user reaches the bottom. getView reads the topic id from the arguments,
 * builds and refreshes the adapter, and registers this fragment for item, praise and empty-list
 * callbacks. Item taps route to a video or item detail screen, and praise taps send an
 * AddExpPraiseReq. The fields are only set by getView, which must come before the other callbacks.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.TopicExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.TopicHotExpReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class TopicExpNewFragment extends BasePrePickFragment implements
        BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>, View.OnClickListener, EmptyRecyclerAdapter.EmptyListener, TopicExpAdapter.OnUpClickListener, OnParseObserver2<Void> {

    private RecyclerView recyclerView;
    private String topicId;
    private TopicExpAdapter adapter;

    /**
     * Puts the topic id under "current", the key getView reads, so instances created any other way
     * have no arguments to read.
     */
    public static TopicExpNewFragment newInstance(String current) {

        Bundle args = new Bundle();
        args.putString("current",current);
        TopicExpNewFragment fragment = new TopicExpNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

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
        recyclerView = view.findViewById(R.id.recycle_view);
        topicId=getArguments().getString("current");
        // The screen width after px2dip, split evenly between the two columns. For example, a
        // value of 400 from px2dip gives columns of 200.
        int columnWidth = DensityUtil.px2dip(getActivity(),getActivity().getWindowManager().getDefaultDisplay().getWidth())/2;
        // "2" is what separates this list from the one in TopicExpHotFragment. Everything else
        // passed to the adapter is identical.
        adapter = new TopicExpAdapter(view.findViewById(R.id.swipe_refresh_layout),new TopicHotExpReq(topicId,"2"),columnWidth);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // The spacing is given as 5 in dip units and converted to pixels, and it assumes two spans
        // like the manager below.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5), 2));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged( @NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list cannot scroll down any further
                if(!recyclerView.canScrollVertically(1)){
                    adapter.getRequest().loadNextPage();
                }

            }

        });
        adapter.setEmptyListener(this);
        return view;
    }

    @Override
    public void loadFirstMealPage() {
        // Restarts paging at the first page through the adapter's request. It relies on getView
        // having built the adapter.
        adapter.getRequest().loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    // A missing permission only ends up in the log, and the picker is not started.
                    e.printStackTrace();
                }
                break;
        }
    }

    public void pickPhoto() throws PermissionMissingException {
        // A thrown PermissionMissingException skips the preference read and both screen launches
        // below.
        checkAndRequestPermission(101,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferences sp=getActivity().getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        // Resets the shared static fromtype before either screen opens.
        CommonUtil.fromtype = 0;
        // Reads the flag that TopicMessageActivity clears with false. Both an unset key and false
        // go to the photo grid, and only true goes to AddExpActivity.
        boolean temp=sp.getBoolean("tag_exp_flag", false);
        if(temp){
            startActivity(new Intent(getActivity(),AddExpActivity.class));
        }else{
            startActivity(GridPhotoActivity.getPhotoIntent(getActivity(), 9));

        }
    }

    @Override
    public void onParseSuccess(Void aVoid, int reqCode, MultiLoader<?> loader) {

    }

    @Override
    public void up(ExperienceItem item) {
        // A post already praised is sent with code 2, and one not yet praised with code 1.
        // onParseSuccess receives the reply and ignores it.
        if(item.isIfPraise()){
            new AddExpPraiseReq(item.getId(),2,this).startRequest();
        }else{
            new AddExpPraiseReq(item.getId(),1,this).startRequest();
        }
    }

    @Override
    public void onRecycleItemClick(ExperienceItem item) {
        // A non-empty video id picks the video screen. A null or empty id picks the item screen,
        // which is passed the item type.
        if(!TextUtils.isEmpty(item.getVideoId())){
            Intent intent=new Intent(getActivity(),RecomVideoItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("video_id",item.getVideoId());
            startActivity(intent);
        }else{
            Intent intent=new Intent(getActivity(),RecomItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("type",item.getType());
            startActivity(intent);
        }

    }

}
