/*
 * ListView adapter that pages data from a PageLoader: the constructor registers it for the
 * request's parse, load and failure callbacks and attaches it to the list. getView asks for the
 * next page when the last row is drawn, status is PENDING and the previous page was full.
 * onPreLoadObserver marks RUNNING and shows a footer for later pages, onParseSuccess replaces or
 * appends rows and fixes totalCount once a short page arrives, and onLoadFinishObserver removes
 * the footer and settles on FINISHED or PENDING.
 */
package com.fenbevia.jsq.adapter.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenbevia.jsq.adapter.Status;
import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;
import com.fenbevia.jsq.request.PageLoader;
import com.fenbevia.jsq.widget.ListLoadingView;

import java.util.List;

/**
 * ListView 分页 adapter：数据按页加载，画到最后一行时自动加载下一页，加载中在列表底部显示提示
 */
public abstract class PageAdapter<T, P extends PageLoader<T>, H> extends BaseCusAdapter<T, H>
        implements BaseHttpRequest.LoadObserver, OnParseObserver<List<T>>, OnFailSessionObserver {
    private final P request;
    private final int pageItemCount;
    private final ListView listView;
    /**
     * PENDING means idle and allowed to load; RUNNING blocks further next-page triggers from
     * getView until the load finishes.
     */
    private Status status = Status.PENDING;
    /**
     * -1 表示总数未知，某页不足 pageItemCount 条时才确定
     */
    private int totalCount = -1;
    private ListLoadingView footerView;

    public PageAdapter(ListView listView, P request, int pageItemCount) {
        super(listView.getContext());
        this.listView = listView;
        this.request = request;
        this.pageItemCount = pageItemCount;
        request.registerParserObserver(this);
        request.registerLoadObserver(this);
        request.registerFailObserver(this);
        // All fields are assigned before this call because attaching the adapter lets the list
        // start calling getView.
        listView.setAdapter(this);
    }

    public P getRequest() {
        return request;
    }

    public Status getStatus() {
        return status;
    }

    public ListView getListView() {
        return listView;
    }

    private boolean isAllDataLoaded() {
        // totalCount > 0 excludes both the unknown -1 and an empty result of 0; e.g. with 20 per
        // page, pages of 20 and 7 give totalCount 27, and once 27 rows are held no more loads
        // start.
        return totalCount > 0 && getCount() == totalCount;
    }

    private ListLoadingView getFooterView() {
        // Created once and reused, so removeFooterView in onLoadFinishObserver removes the same
        // instance that was added.
        if (footerView == null) {
            footerView = new ListLoadingView(getContext());
            footerView.setListFooter("正在加载...", true);
        }
        return footerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 画到最后一行、上一页是整页且没有在加载时，加载下一页
        if (status == Status.PENDING && position == getCount() - 1 && !isAllDataLoaded()
                && request.getItemCount() >= pageItemCount) {
            request.loadNextPage();
        }
        return super.getView(position, convertView, parent);
    }

    /**
     * 开始刷新（从第一页加载）；带下拉刷新的子类改为让刷新控件自己触发
     */
    protected void startAutoRefresh() {
        request.loadFirstPage();
    }

    /**
     * 一次加载结束，子类在此收起刷新控件
     */
    protected void completeRefresh() {
    }

    public void startRefresh() {
        startAutoRefresh();
    }

    @Override
    public void onPreLoadObserver() {
        status = Status.RUNNING;
        // The footer is added only for pages after the first and only if the list has no footer
        // yet, so a first-page load shows no loading row and repeated calls do not add it twice.
        if (request.getPage() > 0 && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(getFooterView(), null, false);
        }
    }

    @Override
    public void onLoadFinishObserver() {
        listView.removeFooterView(getFooterView());
        // After a short page isAllDataLoaded is true, so status becomes FINISHED and getView stops
        // triggering loads until a first-page result resets totalCount.
        status = isAllDataLoaded() ? Status.FINISHED : Status.PENDING;
        completeRefresh();
    }

    @Override
    public void onParseSuccess(List<T> data) {
        List<T> list = getDataList();
        // 第一页的结果替换原有数据，之后各页追加
        if (request.getLegacyPage() == 0) {
            list.clear();
            // Resetting the known total to unknown lets paging start again after a refresh.
            totalCount = -1;
        }
        list.addAll(data);
        // A page shorter than pageItemCount is the last one: e.g. with 20 per page, after 40 rows
        // a page of 5 sets totalCount to 45.
        if (data.size() < pageItemCount) {
            totalCount = list.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFailSession(String msg, int code) {
        // A 304 failure stays silent; every other code shows msg as a toast.
        if (code != 304) {
            showToast(msg);
        }
    }
}
