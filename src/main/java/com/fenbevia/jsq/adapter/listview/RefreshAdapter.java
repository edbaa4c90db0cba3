/*
 * ListView adapter on BaseListAdapter that also registers as the request's load observer, so every
 * finished load calls completeRefresh; notifyDataSetChanged(data, clear) picks replace or addAll.
 */
package com.fenbevia.jsq.adapter.listview;

import android.widget.AbsListView;

import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.ListGet;

import java.util.List;

/**
 * 带刷新控件的列表 adapter：在 BaseListAdapter 上再监听加载开始与结束，加载结束时由
 * completeRefresh 收起刷新控件
 */
public abstract class RefreshAdapter<T, P extends ListGet<T>, H> extends BaseListAdapter<T, P, H>
        implements BaseHttpRequest.LoadObserver {

    public RefreshAdapter(AbsListView listView, P request) {
        super(request, listView);
        request.registerLoadObserver(this);
    }

    /**
     * 用 data 更新数据：clear 为真时替换原有数据，否则追加
     */
    public void notifyDataSetChanged(List<T> data, boolean clear) {
        if (clear) {
            replace(data);
        } else {
            addAll(data);
        }
    }

    /**
     * 一次加载结束后调用，子类在此收起刷新控件
     */
    protected void completeRefresh() {
    }

    /**
     * Load start needs no handling here; only the finish closes the refresh control.
     */
    @Override
    public void onPreLoadObserver() {
    }

    @Override
    public void onLoadFinishObserver() {
        completeRefresh();
    }
}
