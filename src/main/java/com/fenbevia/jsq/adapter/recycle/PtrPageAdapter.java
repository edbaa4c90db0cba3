/*
 * Ties PageAdapter to a pull-to-refresh PtrFrameLayout. A pull calls onRefreshBegin, which reloads
 * the first page, and the header closes when the loader reports the load finished.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.request.PageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Ptr分页数据加载
 *
 * T 数据类型
 * P 数据加载类型
 * H viewHolder
 *
 */

public abstract class PtrPageAdapter<T, P extends PageLoader<T>, H extends BaseHolder> extends PageAdapter<T, P, H> implements PtrHandler {
    private PtrFrameLayout layout;
    private P request;

    public PtrPageAdapter(PtrFrameLayout layout, RecyclerView recyclerView, P request) {
        this(layout, recyclerView, request, null);
    }

    public PtrPageAdapter(PtrFrameLayout layout, RecyclerView recyclerView, P request, View hintView) {
        super(recyclerView.getContext(), hintView, request);
        this.layout = layout;
        this.layout.setPtrHandler(this);
        this.request = request;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is refused while a load-more is running (loading with page above 0), and while
        // PtrDefaultHandler finds the content not at its top.
        boolean canDoRefresh = !(isLoading() && request.getPage() > 0);
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && canDoRefresh;
    }

    @Override
    protected void autoRefresh() {
        // Shows the refresh header with its animation; the layout then calls onRefreshBegin, which
        // does the loading.
        layout.autoRefresh(true);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getRequest().loadFirstPage();
    }

    @Override
    public void onLoadFinishObserver() {
        super.onLoadFinishObserver();
        layout.refreshComplete();
    }
}
