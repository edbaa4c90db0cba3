/*
 * Joins a non-paged list adapter to a SwipeRefreshLayout. A swipe calls startRequest unless the
 * loading flag, set in onPreLoadObserver and cleared in onLoadFinishObserver, shows a request in
 * progress. Each parsed list is passed to notifyDataSetChanged with true, and completeRefresh
 * stops the spinner.
 */
package com.fenbevia.jsq.adapter.listview;

import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.request.ListGet;

import java.util.List;

/**
 * SwipeRefreshAdapter需绑定SwipeRefreshLayout，请求I(P<T>)
 */
public abstract class SwipeRefreshAdapter<T, P extends ListGet<T>, H>
        extends RefreshAdapter<T, P, H>
        implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout layout;
    private OnSwipeRefreshListener onSwipeRefreshListener;
    /**
     * True from onPreLoadObserver until onLoadFinishObserver; it stops a swipe from starting a
     * second request.
     */
    private boolean loading;

    public SwipeRefreshAdapter(SwipeRefreshLayout layout, AbsListView listView, P request) {
        super(listView, request);
        this.layout = layout;
        this.layout.setOnRefreshListener(this);
    }


    @Override
    protected void completeRefresh() {
        layout.setRefreshing(false);
    }

    @Override
    public void onLoadFinishObserver() {
        // The superclass handler runs first, then the flag is cleared.
        super.onLoadFinishObserver();
        loading = false;
    }

    @Override
    public void onPreLoadObserver() {
        loading = true;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            getRequest().startRequest();
        }
        // The external listener is told of every swipe, even when no request was started.
        if (onSwipeRefreshListener != null) {
            onSwipeRefreshListener.onSwipeRefresh();
        }
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener onSwipeRefreshListener) {
        this.onSwipeRefreshListener = onSwipeRefreshListener;
    }

    @Override
    public void onParseSuccess(List<T> list) {
        notifyDataSetChanged(list, true);
    }
}
