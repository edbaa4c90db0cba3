/*
 * Immutable response holding a status code, an info message and a typed result. It takes no
 * position on whether the result may be null.
 */
package com.fenbevia.jsq.bean;

public class Response<T>{

    private int responseCode;
    private String responseInfo;
    private T result;

    public Response(int responseCode, String responseInfo, T result){
        this.responseCode=responseCode;
        this.responseInfo=responseInfo;
        this.result=result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    public T getResult() {
        return result;
    }
}
