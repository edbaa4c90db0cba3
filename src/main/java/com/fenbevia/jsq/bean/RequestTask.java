/*
 * Pairs a request of type T with a flag saying whether it is tied to the UI. Keeping T generic
 * lets the caller get the typed request back without casting.
 */
package com.fenbevia.jsq.bean;

import com.fenbevia.jsq.request.Request;

public class RequestTask<T extends Request> {
    private boolean attachUI;
    private T request;

    public RequestTask(boolean attachUI, T request) {
        this.attachUI = attachUI;
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    public boolean isAttachUI() {
        return attachUI;
    }
}
