/*
 * Fragment version of the article topic grid: it builds the same two-column list in getView but
 * waits until onResume for the first load, then reloads on each pull to refresh. Responses replace
 * the adapter's topics and stop the refresh spinner.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.ArticleTopicListStaggeredGridlayoutAdapter;
import com.fenbevia.jsq.concrete.base.bean.ArticleTopic;
import com.fenbevia.jsq.concrete.base.request.ArticleTopicListReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

import java.util.List;

public class ArticleTopicListFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<List<ArticleTopic>> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArticleTopicListStaggeredGridlayoutAdapter adapter;
    /**
     * Makes the first load run on the first onResume only, not each time the fragment returns to
     * the foreground; later loads come from pull to refresh.
     */
    private boolean isOnce = true;

    private void refresh() {
        new ArticleTopicListReq(this).startRequest();
    }


    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.article_topic_list_fragment_layout, null);
        swipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The inflater's context is used for the adapter, the layout manager and the spacing,
        // because the view is built before any load starts.
        adapter = new ArticleTopicListStaggeredGridlayoutAdapter(inflater.getContext(), null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        final int padding = DensityUtil.dip2px(inflater.getContext(), 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding, 1));
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in getView means the request starts only when the fragment is
        // first resumed, after its view and adapter exist.
        if (isOnce) {
            refresh();
            isOnce = false;
        }
    }

    @Override
    public void onParseSuccess(List<ArticleTopic> articleTopics, int requestType, MultiLoader<?> loader) {
        if (requestType == ArticleTopicListReq.ID) {//新闻topic列表
            adapter.setArticleTopics(articleTopics);
        }

        // Clears the spinner left by a pull to refresh once the topics are set.
        if (null != swipeRefreshLayout) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
