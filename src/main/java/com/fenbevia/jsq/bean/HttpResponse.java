package com.fenbevia.jsq.bean;

/**
 * Raw HTTP outcome: the requested url, the body text and the response code.
 */
public class HttpResponse {
    private String url;
    private String data;
    private int responseCode;

    public HttpResponse(String url, String data, int responseCode) {
        this.url = url;
        this.data = data;
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
