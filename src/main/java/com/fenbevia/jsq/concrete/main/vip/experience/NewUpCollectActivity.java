/*
 * Lists the latest likes and collections of the user's posts in a paged, pull-to-refresh list, and
 * opens the liked or collected post when a row is tapped. initView connects a NewUpCollectAdapter
 * to a NewUpOrCollectReq, loads the next page at the list bottom and starts the first refresh.
 * onRecycleItemClick reads the post's ids from whichever message object the row carries, then
 * picks the screen to open.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.UpOrCollectBean;
import com.fenbevia.jsq.concrete.base.request.NewUpOrCollectReq;

/**
 * 最新点赞收藏
 */

@InitTitle(getTitle = R.string.mine_tab_hint104)
public class NewUpCollectActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<UpOrCollectBean>{
    private RecyclerView recyclerView;
    private NewUpCollectAdapter adapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fans_or_focus_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        adapter = new NewUpCollectAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new NewUpOrCollectReq());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    // Runs on every scroll state change while the list can no longer move down, so
                    // each such change asks for another page.
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        adapter.startRefresh();
        adapter.setOnRecycleItemClickListener(this);
    }

    @Override
    public void onRecycleItemClick(UpOrCollectBean bean) {


        String ExpId="";
        // A row carries either a collect message or a praise message. When the collect one is null
        // the praise one is used, so one of the two must be present.
        if (bean.getMessageCollectDTO()==null){
            ExpId=bean.getMessageExperiencePraiseDTO().getExperienceId();
        }else {
            ExpId=bean.getMessageCollectDTO().getExperienceId();
        }

        String videoId="";
        if (bean.getMessageCollectDTO()==null){
            videoId=bean.getMessageExperiencePraiseDTO().getVideoId();
        }else {
            videoId=bean.getMessageCollectDTO().getVideoId();
        }

        // type is read only by the non-video branch below.
        int type =0;
        if (bean.getMessageCollectDTO()==null){
            type=bean.getMessageExperiencePraiseDTO().getType();
        }else {
            type=bean.getMessageCollectDTO().getType();
        }

        // A non-empty video id opens RecomVideoItemActivity with video_id and exp_id. Otherwise,
        // for an empty or null id, RecomItemActivity opens with exp_id and type.
        if (!TextUtils.isEmpty(videoId)){
            Intent intent=new Intent(this, RecomVideoItemActivity.class);
            intent.putExtra("video_id",videoId);
            intent.putExtra("exp_id",ExpId);
            startActivity(intent);
        }else {
            Intent intent=new Intent(this, RecomItemActivity.class);
            intent.putExtra("exp_id",ExpId);
            intent.putExtra("type",type);
            startActivity(intent);
        }

    }
}
