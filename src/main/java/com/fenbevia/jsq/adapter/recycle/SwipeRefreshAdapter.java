/*
 * Connects a list loader to a SwipeRefreshLayout. A swipe calls onRefresh, which starts a request,
 * and each parsed result replaces the adapter's data through notifyDataSetChanged(data, true).
 */
package com.fenbevia.jsq.adapter.recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.request.ListGet;

import java.util.List;

/**
 * RecyclerView + swipeRefreshLayout
 *
 */

public abstract class SwipeRefreshAdapter<T, P extends ListGet<T>, H extends BaseHolder> extends RefreshAdapter<T, P, H> implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout layout;
    /**
     * Own flag, set by onPreLoadObserver and cleared by onLoadFinishObserver, so a swipe during a
     * running request starts no second one.
     */
    private boolean loading;
    private OnSwipeRefreshListener onSwipeRefreshListener;

    public SwipeRefreshAdapter(SwipeRefreshLayout layout, RecyclerView recycler, P loader, List<T> data,View hintView) {
        super(recycler, loader, data, hintView);
        this.layout = layout;
        this.layout.setOnRefreshListener(this);
    }

    @Override
    protected void finishLoading() {
        // Here finishing a load means stopping the refresh spinner.
        layout.setRefreshing(false);
    }

    @Override
    public void onParseSuccess(List<T> data) {
        notifyDataSetChanged(data, true);
    }

    @Override
    public void onLoadFinishObserver() {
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

        // The listener hears every swipe, even when no request was started.
        if (onSwipeRefreshListener != null) {
            onSwipeRefreshListener.onSwipeRefresh();
        }
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        onSwipeRefreshListener = listener;
    }
}
