/*
 * Joins a paged list adapter to a SwipeRefreshLayout. The constructor registers the adapter as the
 * layout's refresh listener, a swipe reloads from the first page when the adapter is idle, and
 * every finished load calls completeRefresh to stop the spinner. An optional listener is told of
 * each swipe.
 */
package com.fenbevia.jsq.adapter.listview;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.adapter.Status;
import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.request.PageLoader;

/**
 * 带下拉刷新功能的列表分页adapter
 */
public abstract class SwipeRefreshPageAdapter<T, P extends PageLoader<T>, H>
        extends PageAdapter<T, P, H>
        implements SwipeRefreshLayout.OnRefreshListener {

    private P request;
    private SwipeRefreshLayout layout;
    private OnSwipeRefreshListener onSwipeRefreshListener;

    /**
     * 构造方法
     */
    public SwipeRefreshPageAdapter(SwipeRefreshLayout layout, ListView listView, P request) {
        // Uses a page size of 15 rows.
        this(layout, listView, request, 15);
    }

    @Override
    protected void completeRefresh() {
        layout.setRefreshing(false);
    }

    @Override
    public void onLoadFinishObserver() {
        super.onLoadFinishObserver();
        // Stops the spinner after every load, whether a swipe or scrolling to the next page
        // started it.
        completeRefresh();
    }

    public SwipeRefreshPageAdapter(SwipeRefreshLayout layout, ListView listView, P request, int pageItemCount) {
        super(listView, request, pageItemCount);
        this.layout = layout;
        this.layout.setOnRefreshListener(this);
        this.request = request;
    }

    @Override
    public void onRefresh() {
        // The same idle rule as the pull-to-refresh adapter: a swipe during a running load past
        // the first page does not reload.
        if (getStatus() != Status.RUNNING || request.getPage() <= 0) {
            getRequest().loadFirstPage();
        }
        if (onSwipeRefreshListener != null) {
            // Called on every swipe, even when no reload was started.
            onSwipeRefreshListener.onSwipeRefresh();
        }
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener onSwipeRefreshListener) {
        this.onSwipeRefreshListener = onSwipeRefreshListener;
    }
}
