/*
 * Fills a list page by page from a PageLoader, which drives the adapter because the adapter
 * registers itself as the loader's parse, load and failure observer. onPreLoadObserver marks the
 * adapter as loading, and loadMore asks for the page after currentPage. onParseSuccess appends the
 * rows, clearing old rows first when page 0 arrives. It records the end of the data when a page
 * comes back short, then clears the loading flag through hideLoadingView.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

/**
 * RecycleView适配器，数据源是一页，一页的数据放在数据集合中，当数据拉到底部时，自动加载下一页数据
 * T 数据源数据类型
 * P 数据加载类型
 *
 */

public abstract class PageAdapter<T, P extends PageLoader<T>, H extends BaseHolder> extends RecyclePageAdapter<T, H> implements BaseHttpRequest.LoadObserver, OnParseObserver<List<T>>, OnFailSessionObserver {
    private P request;
    private int currentPage;//当前已有数据页
    private final int pageItemCount;
    private int totalCount;//数据总条数

    public PageAdapter(@NonNull Context context, P loader) {
        this(context, null, loader);
    }

    public PageAdapter(@NonNull Context context, @Nullable View hintView, P request) {
        super(context, hintView);
        // Read once here; any parsed page with fewer rows than this marks the end of the data.
        pageItemCount = request.getSizePerPage();
        // -1 means the end is not known yet, so isAllDataLoaded stays false until a short page
        // arrives.
        totalCount = -1;

        request.registerParserObserver(this);
        request.registerLoadObserver(this);
        request.registerFailObserver(this);
        this.request = request;
    }

    @Override
    protected void updateHintVisibility(View hintView) {
        // The hint needs every row loaded, at least one row, and a loaded page above 0, so a list
        // that fits in its first page shows no hint.
        hintView.setVisibility((isAllDataLoaded() && getDataCount() > 0 && request.getLegacyPage() > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadMore(int dataCount, int offset) {
        request.loadPage(currentPage + 1);
    }

    public P getRequest() {
        return request;
    }

    @Override
    protected boolean isAllDataLoaded() {
        // totalCount must be positive, so a short page that leaves the list empty (totalCount 0)
        // never counts as fully loaded.
        return totalCount > 0 && totalCount == getDataList().size();
    }

    @Override
    public void onParseSuccess(List<T> data) {
        RecyclerView recyclerView = getRecyclerView();

        RecyclerView.ItemAnimator itemAnimator = recyclerView == null ? null : recyclerView.getItemAnimator();
        if (recyclerView != null) {
            // Item animations are off while rows are cleared and inserted; the saved animator is
            // put back 1000 ms later.
            recyclerView.setItemAnimator(null);
        }

        currentPage = request.getLegacyPage();
        List<T> list = getDataList();
        int count = list.size();
        boolean firstPage = currentPage == 0;
        if (firstPage && count > 0) {
            //如果是第一页，则清空本地数据
            list.clear();
            notifyDataSetChanged();
        }

        list.addAll(data);
        if (data.size() < pageItemCount) {
            totalCount = list.size();
        }

        // Insert start is 1 for page 0, otherwise count + 1, or count + 2 with a header: 20 rows
        // held plus a header gives 22.
        int start = firstPage ? 1 : (hasHeader() ? count + 2 : count + 1);
        notifyItemRangeInserted(start, data.size());
        hideLoadingView();
        notifyCountListeners();
        if(recyclerView != null){
            postDelayedSafely(new Runnable() {
                @Override
                public void run() {
                    if(getRecyclerView() != null){
                        getRecyclerView().setItemAnimator(itemAnimator);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onLoadFinishObserver() {

    }

    protected void autoRefresh(){
        startRefresh();
    }

    @Override
    public void onFailSession(String msg, int code) {
        hideLoadingView();
        if (code != 304) {
            showToast(msg);
        }
    }

    /**
     * 开始加载前的回调
     */
    @Override
    public void onPreLoadObserver() {
        startLoading();
    }

    /**
     * 延迟执行自动刷新
     *
     * @param delay 延时时间
     */
    public void startDelayRefresh(long delay) {
        // A negative delay becomes 0; autoRefresh runs on the main-thread handler and can be
        // overridden to play a refresh animation.
        delay = delay < 0 ? 0 : delay;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, delay);
    }

    public void startRefresh() {
        request.startRequest();
    }
}
