package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;

import org.json.JSONException;

public abstract class Put<T> extends Post<T> {

    public Put(int requestId, OnFailSessionObserver2 obs0, OnLoadObserver2 obs2, OnParseObserver2<? super T> obs1) {
        super(requestId, obs0, obs2, obs1);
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
