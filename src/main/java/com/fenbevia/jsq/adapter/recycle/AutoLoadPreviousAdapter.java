/*
 * Adds pull-to-refresh state to the local-data adapter. The constructor makes the adapter the
 * SwipeRefreshLayout's refresh listener. A loading flag is set by startLoading and cleared by
 * finishLoading, which also hides the spinner. The onRefresh callback itself is left to
 * subclasses.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.request.LocalListRequest;

import java.util.List;

public abstract class AutoLoadPreviousAdapter<T, P extends LocalListRequest<T>, H extends RecyclerView.ViewHolder>
        extends BaseLocalAdapter<T, P, H>
        implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private boolean isLoading;

    public AutoLoadPreviousAdapter(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView,
                                   P request) {
        this(refreshLayout, recyclerView, request, null);
    }

    public AutoLoadPreviousAdapter(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView,
                                   P request, List<T> dataList) {
        super(request, dataList);
        // The refresh layout must be non-null, since it is used before being stored.
        refreshLayout.setOnRefreshListener(this);
        mRefreshLayout = refreshLayout;
        mRecyclerView = recyclerView;
    }

    /**
     * Clears the flag and the refresh indicator together, so neither stays set after a load ends.
     */
    public void finishLoading() {
        isLoading = false;
        mRefreshLayout.setRefreshing(false);
    }

    protected Context getContext() {
        return mRecyclerView.getContext();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void startLoading() {
        isLoading = true;
    }
}
