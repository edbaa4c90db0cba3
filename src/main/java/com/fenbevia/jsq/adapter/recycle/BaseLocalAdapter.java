/*
 * Feeds a LocalListRequest into a plain data adapter. It registers as the request's load listener,
 * refresh starts the request, and each finished load replaces the whole list. preLoad and
 * onLoading do nothing.
 */
package com.fenbevia.jsq.adapter.recycle;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.request.LocalListRequest;
import com.fenbevia.jsq.request.LocalRequest;

import java.util.List;

/**
 * 本地数据请求渲染基类
 *
 */
public abstract class BaseLocalAdapter<T, P extends LocalListRequest<T>, H extends RecyclerView.ViewHolder>
        extends BaseRecycleAdapter<T, H>
        implements LocalRequest.OnLocalLoadListener<List<T>> {
    private P request;

    public BaseLocalAdapter(P request) {
        this(request, null);
    }

    public BaseLocalAdapter(P request, List<T> dataList) {
        super(dataList);
        request.addOnLocalLoadListener(this);
        this.request = request;
    }

    public P getRequest() {
        return request;
    }


    public void refresh() {
        request.startRequest();
    }


    @Override
    public void preLoad() {
    }

    @Override
    public void onLoadFinish(List<T> dataList) {
        // Replace clears the list, notifies a full change, inserts the new items and informs the
        // count listeners.
        replace(dataList);
    }

    @Override
    public void onLoading(List<T> dataList) {
    }
}
