/*
 * Holds one sub-request result read from JSON: request id, response body, HTTP status and ETag.
 * Missing string keys become "".
 */
package com.fenbevia.jsq.bean;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubRequestEntity {


    private String data;
    private String requestId;
    private String ETag;
    private int httpStatus;

    public SubRequestEntity(JSONObject jo) throws JSONException {
        this.requestId = jo.optString("requestId", "");
        // The body comes from the "entity" key.
        this.data = jo.optString("entity", "");
        // -1 means the "httpStatus" key was missing or not a number.
        this.httpStatus = jo.optInt("httpStatus", -1);
        this.ETag = jo.optString("eTag", "");
    }

    @Nullable
    public String getData() {
        return data;
    }

    public String getETag() {
        return ETag;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getRequestId() {
        return requestId;
    }
}
