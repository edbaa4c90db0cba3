/*
 * Pages local data into a RecyclePageAdapter. loadMore passes the current data count, the
 * request's page count and the last loaded item to the subclass's loadPage, and each finished load
 * appends its items. A load shorter than the page size fixes totalCount, which isAllDataLoaded
 * compares with the list size. refresh resets the list, request and total before starting again.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.request.LocalRequest;
import com.fenbevia.jsq.request.PageLocalListRequest;

import java.util.List;

/**
 * 本地数据分页显示集合，自适应数据显示与隐藏
 *
 */
public abstract class LocalPageAdapter<T, P extends PageLocalListRequest<T>, H extends BaseHolder>
        extends RecyclePageAdapter<T, H>
        implements LocalRequest.OnLocalLoadListener<List<T>> {
    private final int pageItemCount;
    /**
     * -1 means unknown. It is set only by a short load and returns to -1 in reset.
     */
    private int totalCount = -1;
    private P request;

    public LocalPageAdapter(@NonNull Context context, P request) {
        this(context, null, request);
    }

    public LocalPageAdapter(@NonNull Context context, @Nullable View header, P request) {
        super(context, header);
        this.pageItemCount = request.getPageCount();
        this.request = request;
        request.addOnLocalLoadListener(this);
    }

    @Override
    protected void loadMore(int dataCount, int offset) {
        int count = getDataCount();
        loadPage(count, request.getPageCount(),
                count > 0 ? getDataList().get(count - 1) : null, request);
    }

    protected abstract void loadPage(int count, int page, @Nullable T curtData, P request);

    protected void onReset(P request) {
    }

    public int getPageItemCount() {
        return pageItemCount;
    }

    public P getRequest() {
        return request;
    }

    @Override
    protected boolean isAllDataLoaded() {
        return totalCount > 0 && getDataList().size() == totalCount;
    }


    public void refresh() {
        reset();
        request.startRequest();
    }

    @Override
    public void preLoad() {
    }

    @Override
    public void onLoadFinish(List<T> dataList) {
        int cursor = getDataList().size();
        getDataList().addAll(dataList);

        // Example: with page size 20, loads of 20 and then 7 set totalCount to 27, so
        // isAllDataLoaded becomes true. An empty first load sets 0, which isAllDataLoaded does not
        // count as loaded.
        if (dataList.size() < pageItemCount) {
            totalCount = getDataList().size();
        }
        // Inserted rows start after the header row.
        notifyItemRangeInserted(cursor + (hasHeader() ? 1 : 0), dataList.size());
        hideLoadingView();
        notifyCountListeners();
    }

    @Override
    public void onLoading(List<T> dataList) {
    }

    public void reset() {
        final int oldCount = getDataList().size();
        getDataList().clear();
        // Unlike clear, this does not call the count listeners.
        notifyItemRangeRemoved(hasHeader() ? 1 : 0, oldCount);
        totalCount = -1;
        request.clear();
        onReset(request);
    }


}
