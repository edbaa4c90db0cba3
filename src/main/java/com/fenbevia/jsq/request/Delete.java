/*
 * Sends the request as an HTTP DELETE through RestfulHttpFetcher, reusing Get's URL, header and
 * URL-parameter building, including the If-None-Match header when the concrete class is annotated
 * for caching.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;

/**
 * 不支持Restful风格的系统不能用此类方法, 否则接口会GG
 */

public abstract class Delete<T> extends Get<T> {

    public Delete(int id, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener, OnParseObserver2<? super T> parseListener) {
        super(id, failListener, loadListener, parseListener);
    }

    @Override
    protected HttpResponse executeRequest() {
        return RestfulHttpFetcher.delete(getUrl(), getHeaderParams(), getUrlParams());
    }
}
