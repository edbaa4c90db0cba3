/*
 * Drives LoadingLayout from a local request: load start shows the spinner unless a result already
 * arrived, and the finished result hides it and marks content as loaded.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;

import com.fenbevia.jsq.request.LocalRequest;

public class LocalLoadingLayout<T> extends LoadingLayout<T> implements LocalRequest.OnLocalLoadListener<T> {
    public LocalLoadingLayout(Context context) {
        super(context);
    }

    @Override
    public void preLoad() {
        onPreLoadObserver();
    }

    @Override
    public void onLoading(T t) {
        // do nothing
    }

    @Override
    public void onLoadFinish(T t) {
        onParseSuccess(t);
    }
}
