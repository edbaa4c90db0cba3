/*
 * Immutable request outcome that keeps the request URL, a typed body, an event code and an event
 * message.
 */
package com.fenbevia.jsq.bean;

import androidx.annotation.Nullable;

public class Result<T> {

    private String requestUrl;
    private T body;
    private int evenCode;
    private String eventMsg;

    public Result(String requestUrl, T body, int evenCode, String eventMsg) {
        this.requestUrl = requestUrl;
        this.body = body;
        this.evenCode = evenCode;
        this.eventMsg = eventMsg;
    }


    /**
     * The body may be null, for example when a request produced no usable payload.
     */
    @Nullable
    public T getBody() {
        return body;
    }

    public int getEvenCode() {
        return evenCode;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
