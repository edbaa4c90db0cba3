/*
 * Immutable holder for a URL, its cached body and the CacheType that says which cache produced it.
 */
package com.fenbevia.jsq.bean;

public class CacheResult {

    private String url;
    private String data;
    private CacheType cacheType;

    public CacheResult(String url, String data, CacheType cacheType) {
        this.url=url;
        this.data=data;
        this.cacheType = cacheType;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
