/*
 * Holds an image's size and url strings, built from values or from JSON, and writes them back out
 * with toJsonObj.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean {
    private String size;
    private String url;

    public ImageBean(String size, String url) {
        this.size = size;
        this.url = url;
    }

    public ImageBean(JSONObject json) {
        size = json.optString("size", "");
        url = json.optString("url", "");
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }


    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Builds a new object on each call. JSONObject.put with a null value removes the key, so a
     * field left null by the two-string constructor or a setter is left out rather than written as
     * JSON null.
     */
    public JSONObject toJsonObj() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("size",size);
        obj.put("url",url);
        return obj;

    }
}
