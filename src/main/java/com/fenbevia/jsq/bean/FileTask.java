/*
 * Parses a file task's URL from JSON. A missing "url" key yields "".
 */
package com.fenbevia.jsq.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTask {
    private String url;

    public FileTask(JSONObject jo) throws JSONException {
        this.url = jo.optString("url", "");
    }

    public String getUrl() {
        return url;
    }
}
