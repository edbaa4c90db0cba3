/*
 * RecyclerView adapter tied to a ListGet request: the constructor registers it for parse, load and
 * failure callbacks, and startRefresh calls startRequest. Each successful parse replaces all data
 * by passing clear true to notifyDataSetChanged, so appending happens only when a caller passes
 * false. Load finish calls finishLoading, and failures other than 304 show a toast.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;

import java.util.List;

/**
 * 整表刷新的 RecyclerView adapter：请求返回的列表替换（或追加到）现有数据，加载结束时由
 * finishLoading 收起刷新提示
 *
 * T 数据类型
 * P 数据加载类型
 * H viewHolder
 */
public abstract class RefreshAdapter<T, P extends ListGet<T>, H extends BaseHolder> extends EmptyRecyclerAdapter<T, H>
        implements OnParseObserver<List<T>>, OnFailSessionObserver, BaseHttpRequest.LoadObserver {
    private final P request;

    /**
     * @param header 列表头部，可为空
     */
    public RefreshAdapter(RecyclerView recyclerView, P request, @Nullable List<T> data, @Nullable View header) {
        // The super constructor takes header before data, the reverse of this constructor's
        // parameter order.
        super(recyclerView.getContext(), header, data);
        this.request = request;
        request.registerParserObserver(this);
        request.registerLoadObserver(this);
        request.registerFailObserver(this);
    }

    public P getRequest() {
        return request;
    }

    public void startRefresh() {
        request.startRequest();
    }

    /**
     * 用 data 更新数据：clear 为真时替换原有数据，否则追加
     */
    public void notifyDataSetChanged(List<T> data, boolean clear) {
        if (clear) {
            replace(data, true);
        } else {
            addAll(data, true);
        }
    }

    @Override
    protected void attachEmptyView(FrameLayout footer) {
        // After the superclass has used the footer container, the same container is handed to
        // addFooterView for subclass content.
        super.attachEmptyView(footer);
        addFooterView(footer);
    }

    /**
     * 往列表底部的容器里加内容，子类按需实现
     */
    protected void addFooterView(FrameLayout container) {
    }

    /**
     * 一次加载结束后调用，子类在此收起刷新提示
     */
    protected void finishLoading() {
    }

    @Override
    public void onParseSuccess(List<T> data) {
        notifyDataSetChanged(data, true);
    }

    @Override
    public void onPreLoadObserver() {
    }

    @Override
    public void onLoadFinishObserver() {
        finishLoading();
    }

    @Override
    public void onFailSession(String msg, int code) {
        if (code != 304) {
            showToast(msg);
        }
    }
}
