/*
 * Joins a paged list adapter to a pull-to-refresh frame. The constructor installs the adapter as
 * the frame's handler, a pull calls loadFirstPage, and the superclass's refresh hooks drive the
 * frame's autoRefresh and refreshComplete. A pull is allowed only when the content can be pulled
 * down and the adapter is idle as checkCanDoRefresh defines it.
 */
package com.fenbevia.jsq.adapter.listview;

import android.view.View;
import android.widget.ListView;

import com.fenbevia.jsq.adapter.Status;
import com.fenbevia.jsq.request.PageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 带下拉刷新功能的列表分页adapter
 */
public abstract class PtrPageAdapter<T, P extends PageLoader<T>, H> extends PageAdapter<T, P, H>
implements PtrHandler {
    private P request;
    private PtrFrameLayout layout;
    
    /**
     * 构造方法
     */
    public PtrPageAdapter(PtrFrameLayout layout, ListView listView, P request) {
        // Uses a page size of 15 rows.
        this(layout, listView, request, 15);
    }
    
    @Override
    protected void startAutoRefresh() {
        layout.autoRefresh(true);
    }
    
    @Override
    protected void completeRefresh() {
        layout.refreshComplete();
    }
    
    public PtrPageAdapter(PtrFrameLayout layout, ListView listView, P request, int pageItemCount) {
        super(listView, request, pageItemCount);
        this.layout = layout;
        this.layout.setPtrHandler(this);
        this.request = request;
    }
    
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Idle means no load is running, or the request is still at page 0 or below, so a first
        // load can always be pulled again.
        boolean idle = getStatus() != Status.RUNNING || request.getPage() <= 0;
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header) && idle;
    }
    
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getRequest().loadFirstPage();
    }
}
