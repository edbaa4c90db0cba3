/*
 * Same as Post but sends a PUT and builds the body afresh on each call instead of using the cached
 * one, so buildBody may run twice per request.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;

import org.json.JSONException;

public abstract class Put<T> extends Post<T> {

    public Put(int requestId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super T> parseObserver) {
        super(requestId, failObserver, loadObserver, parseObserver);
    }

    @Override
    protected HttpResponse executeRequest() {
        try {
            return RestfulHttpFetcher.put(getUrl(), getHeaderParams(), buildBody());
        } catch (JSONException e) {
            throw new RuntimeException("解析错误");
        }
    }
}
