/*
 * Immutable record of a fetched response: URL, status code, body and ETag, plus a cached hash of
 * the URL.
 */
package com.fenbevia.jsq.bean;

public class RemoteData {


    private String url;
    private int responseCode;
    private String data;
    private String eTag;
    private int hashCode;

    public RemoteData(String url, int responseCode, String data, String etag) {
        // url and data must be non-null, because both are trimmed here.
        this.url = url.trim();
        this.responseCode = responseCode;
        this.data = data.trim();
        this.eTag = etag;
        // hashCode is taken from the url argument as it was passed in.
        this.hashCode = url.hashCode();
    }

    public String getData() {
        return data;
    }

    public String getETag() {
        return this.eTag;
    }

    public int getHashCode() {
        return hashCode;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public String getUrl() {
        return url;
    }
}
