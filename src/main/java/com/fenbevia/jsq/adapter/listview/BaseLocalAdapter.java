/*
 * Sits between BaseCusAdapter and a LocalListRequest: it subscribes to the request's load
 * callbacks, starts loads through refresh, and on finish swaps the list contents for the loaded
 * ones before notifying.
 */
package com.fenbevia.jsq.adapter.listview;

import android.content.Context;

import com.fenbevia.jsq.request.LocalListRequest;
import com.fenbevia.jsq.request.LocalRequest;

import java.util.List;

public abstract class BaseLocalAdapter<T, P extends LocalListRequest<T>, H> extends BaseCusAdapter<T, H>
        implements LocalRequest.OnLocalLoadListener<List<T>> {

    private P request;

    public BaseLocalAdapter(Context context, P request) {
        this(context, request, null);
    }

    public BaseLocalAdapter(Context context, P request, List<T> dataList) {
        super(context, dataList);
        request.addOnLocalLoadListener(this);
        this.request = request;
    }

    public P getRequest() {
        return request;
    }

    @Override
    public void preLoad() {

    }

    public void refresh() {
        request.startRequest();
    }

    @Override
    public void onLoadFinish(List<T> t) {
        List<T> dataList = getDataList();
        dataList.clear();
        // A null result still clears the list and notifies, so the view shows empty.
        if (t != null) {
            dataList.addAll(t);
        }
        notifyDataSetChanged();
    }

    @Override
    public void replace(List<T> data) {
        // Unlike onLoadFinish, a null argument keeps the current data and skips the notify.
        if (data == null) {
            return;
        }
        getDataList().clear();
        getDataList().addAll(data);
        notifyDataSetChanged();
    }


}
