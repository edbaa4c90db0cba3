/*
 * Full-screen list of article topics in a two-column grid, loaded with ArticleTopicListReq when
 * the view is built and again on each pull to refresh. Results replace the adapter's topics, and
 * every successful response ends the refresh spinner.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.ArticleTopicListStaggeredGridlayoutAdapter;
import com.fenbevia.jsq.concrete.base.bean.ArticleTopic;
import com.fenbevia.jsq.concrete.base.request.ArticleTopicListReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

import java.util.List;

@InitTitle(getTitle = R.string.tips197)
public class ArticleTopicListActivity extends LoadingActivity implements SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<List<ArticleTopic>> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArticleTopicListStaggeredGridlayoutAdapter adapter;

    /**
     * Each call sends a new request, and its result comes back to onParseSuccess through this
     * activity as the observer.
     */
    private void refresh() {
        new ArticleTopicListReq(this).startRequest();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.article_topic_list_activity_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Created with no topics; setArticleTopics fills it when the request returns.
        adapter = new ArticleTopicListStaggeredGridlayoutAdapter(this, null);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Fifteen dp of cell spacing, converted to pixels for the decoration.
        final int padding = DensityUtil.dip2px(this, 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding, 1));
        recyclerView.setAdapter(adapter);

        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onParseSuccess(List<ArticleTopic> articleTopics, int requestType, MultiLoader<?> loader) {
        // Only the topic-list request type updates the grid; any other type goes straight to the
        // spinner reset.
        if (requestType == ArticleTopicListReq.ID) {//新闻topic列表
            adapter.setArticleTopics(articleTopics);
        }

        // Stops the pull-to-refresh animation after the new topics are set.
        if (null != swipeRefreshLayout) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
