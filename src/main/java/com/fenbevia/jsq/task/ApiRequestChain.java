/*
 * Drives an ordered chain of HTTP requests from their own load callbacks. When a request starts
 * loading it is dropped from the head of the queue, and when it finishes the next one is started.
 */
package com.fenbevia.jsq.task;

import com.fenbevia.jsq.bean.RequestTask;
import com.fenbevia.jsq.request.BaseHttpRequest;

import java.util.List;

public class ApiRequestChain extends OrderedRequestChainImpl<BaseHttpRequest> implements BaseHttpRequest.LoadObserver{
    public ApiRequestChain(List<RequestTask<BaseHttpRequest>> requests) {
        super(requests);
    }

    @Override
    public void onLoadFinishObserver() {
        this.onNextRequest();
    }

    @Override
    public void onPreLoadObserver() {
        this.onRemoveCurrentRequest();
    }

    @Override
    protected void registerObserver(BaseHttpRequest request) {
        request.registerLoadObserver(this);
    }
}
