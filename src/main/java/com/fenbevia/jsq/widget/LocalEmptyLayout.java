/*
 * Adapts EmptyLayout to local requests: start and progress callbacks are ignored, and the finished
 * result goes to onParseSuccess as if it had come from a network parse.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;

import com.fenbevia.jsq.request.LocalRequest;

import java.util.Collection;

public class LocalEmptyLayout<E, C extends Collection<E>> extends EmptyLayout<E, C> implements LocalRequest.OnLocalLoadListener<C> {

    public LocalEmptyLayout(Context context) {
        super(context);
    }

    @Override
    public void preLoad() {
        // do nothing
    }

    @Override
    public void onLoading(C c) {
        // do nothing
    }

    @Override
    public void onLoadFinish(C c) {
        onParseSuccess(c);
    }
}
