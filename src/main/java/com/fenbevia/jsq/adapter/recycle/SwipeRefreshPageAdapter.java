/*
 * Connects PageAdapter to a SwipeRefreshLayout. A swipe reloads page 0, and the spinner stops when
 * the loader reports the load finished.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.request.PageLoader;

/**
 * RecyclerView + swipeRefreshLayout
 *
 */

public abstract class SwipeRefreshPageAdapter<T, P extends PageLoader<T>, H extends BaseHolder> extends PageAdapter<T, P, H> implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout layout;
    private P request;
    private OnSwipeRefreshListener onSwipeRefreshListener;

    public SwipeRefreshPageAdapter(SwipeRefreshLayout layout, P request) {
        this(layout, request, null);
    }

    public SwipeRefreshPageAdapter(SwipeRefreshLayout layout, P request, View hintView) {
        super(layout.getContext(), hintView, request);
        this.layout = layout;
        this.layout.setOnRefreshListener(this);
        this.request = request;
    }

    @Override
    public void onLoadFinishObserver() {
        super.onLoadFinishObserver();
        // The parent's handler is empty, so the spinner is stopped after every finished load,
        // first page or later.
        layout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // No reload happens while a load-more is running (loading with page above 0); the listener
        // below is called either way.
        if (!(isLoading() && request.getPage() > 0)) {
            getRequest().loadFirstPage();
        }

        if (onSwipeRefreshListener != null) {
            onSwipeRefreshListener.onSwipeRefresh();
        }
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        onSwipeRefreshListener = listener;
    }
}
