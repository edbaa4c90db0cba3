/*
 * HTTP response that also keeps the ETag header value given at construction.
 */
package com.fenbevia.jsq.bean;

public class GetResponse extends HttpResponse {
    private String eTag;

    public GetResponse(String url, String data, int responseCode, String etag) {
        super(url, data, responseCode);
        this.eTag = etag;
    }

    public String getETag() {
        return eTag;
    }
}
