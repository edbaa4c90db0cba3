/*
 * Parses a pushed notification from JSON, with defaults so that no field is left null.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class Notification {
    private String id;
    private long time;
    private String content;
    private String url;
    private NotifyType type;
    private JSONObject extra;

    public Notification(JSONObject object) {
        this.id = object.optString("id", "");
        this.time = object.optLong("time", 0);
        this.content = object.optString("content", "");
        // The link is taken from the "urlAndroid" key, not from a key named "url".
        this.url = object.optString("urlAndroid", "");
        // A missing or unrecognized type becomes NOTIF through NotifyType's fallback.
        this.type = NotifyType.getNotifyType(object.optString("type", ""));
        // Absent or non-object extra data is replaced with an empty JSONObject, so callers can
        // read from getExtra() without a null check.
        if ((this.extra = object.optJSONObject("extra")) == null)
            this.extra = new JSONObject();
    }

    public String getContent() {
        return content;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public NotifyType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
