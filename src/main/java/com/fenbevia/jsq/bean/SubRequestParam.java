/*
 * Describes one sub-request: URL, method, version and optional JSON params, plus an id derived
 * from the URL and params. The three-argument constructor passes null params.
 */
package com.fenbevia.jsq.bean;

import org.json.JSONObject;

public class SubRequestParam {
    private String url;
    private String method;
    private String version;
    private JSONObject params;
    private int requestId;

    public SubRequestParam(String url, String method, String version) {
        this(url, method, version, null);
    }

    public SubRequestParam(String url, String method, String version, JSONObject params) {
        this.url = url;
        this.method = method;
        this.version = version;
        this.params = params;
        // The id is the String hash of the url concatenated with the params' string form. Null
        // params add "null", so url "u" with no params hashes "unull". The same url with params
        // that serialize identically yields the same id.
        this.requestId = (url + params).hashCode();
    }

    public String getMethod() {
        return method;
    }

    public JSONObject getParams() {
        return params;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
