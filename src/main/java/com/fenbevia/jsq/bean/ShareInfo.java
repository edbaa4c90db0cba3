/*
 * Share settings read from JSON with defaults filled in. Every string field falls back to "" when
 * its key is missing, so the getters never return null for a missing key.
 */
package com.fenbevia.jsq.bean;

import org.json.JSONObject;

public class ShareInfo {
    private String key;
    private String content;
    private String image;
    private String title;
    private String url;
    private int platformValue;

    public ShareInfo(JSONObject jo) {
        // The key field is read from "activityKey", not from "key".
        this.key = jo.optString("activityKey", "");
        this.title = jo.optString("title", "");
        this.content = jo.optString("content", "");
        this.image = jo.optString("image", "");
        this.url = jo.optString("url", "");
        // -1 marks a missing or non-numeric "platformValue".
        this.platformValue = jo.optInt("platformValue", -1);
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
