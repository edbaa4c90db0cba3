/*
 * Lists comment and reply notifications page by page. initView binds a NewDiscussAdapter to a
 * NewDiscussReq, loads the first page, and requests the next page whenever scrolling stops at the
 * bottom. Tapping a row opens the video or text detail screen of the related post.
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
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.NewDiscussBean;
import com.fenbevia.jsq.concrete.base.request.NewDiscussReq;

@InitTitle(getTitle = R.string.mine_tab_hint105)
public class NewDiscussActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<NewDiscussBean> {

    private NewDiscussAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.fans_or_focus_layout);
        recyclerView = findViewById(R.id.recycle_view);

        adapter = new NewDiscussAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new NewDiscussReq());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //不能再向下滚动时，说明已到底部，加载下一页
                if (!recyclerView.canScrollVertically(1)) {
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        // Loads the first page. The click listener is attached afterwards, but only taps need it.
        adapter.startRefresh();
        adapter.setOnRecycleItemClickListener(this);
    }

    @Override
    public void onRecycleItemClick(NewDiscussBean o) {
        CommonUtil.isScroll = true;
        // A non-empty video id opens the video detail screen with both ids. Otherwise the text
        // detail screen opens with the post id and the bean's own type.
        if (!TextUtils.isEmpty(o.getVideoId())) {
            Intent intent = new Intent(NewDiscussActivity.this, RecomVideoItemActivity.class);
            intent.putExtra("video_id", o.getVideoId());
            intent.putExtra("exp_id", o.getExperienceId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(NewDiscussActivity.this, RecomItemActivity.class);
            intent.putExtra("exp_id", o.getExperienceId());
            intent.putExtra("type", o.getType());
            startActivity(intent);
        }
    }
}
