/*
 * Empty-aware adapter fed by a LocalListRequest. It registers as the request's load listener,
 * refresh starts the request, and each finished load replaces the whole data set, which then
 * updates the empty page. preLoad and onLoading do nothing.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.request.LocalListRequest;
import com.fenbevia.jsq.request.LocalRequest;

import java.util.List;

/**
 * 本地数据显示集合，自适应数据显示与隐藏
 *
 */
public abstract class LocalAdapter<T, P extends LocalListRequest<T>, H extends BaseHolder>
        extends EmptyRecyclerAdapter<T, H>
        implements LocalRequest.OnLocalLoadListener<List<T>> {
    private P request;

    public LocalAdapter(Context context, @Nullable View emptyView, P request, List<T> dataList) {
        // The emptyView argument is passed as the header, not as the empty page.
        super(context, emptyView, dataList);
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
        replace(dataList);
    }

    @Override
    public void onLoading(List<T> dataList) {
    }
}
