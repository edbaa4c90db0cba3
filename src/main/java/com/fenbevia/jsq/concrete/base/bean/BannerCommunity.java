/*
 * Parses one banner entry from a JSON object into read-only fields. Each missing string key
 * becomes an empty string, and the type string is mapped through NotifyType.getNotifyType.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class BannerCommunity {
    private String id;
    private String communityImg;
    private String name;
    private NotifyType type;
    private String url;
    private JSONObject extra;

    public BannerCommunity(JSONObject j) {
        this.id = j.optString("id", "");
        this.communityImg = j.optString("communityImg", "");
        this.name = j.optString("name", "");
        this.type = NotifyType.getNotifyType(j.optString("type", ""));
        this.url = j.optString("url", "");
        // optJSONObject returns null when the key is absent or not an object. An empty JSONObject
        // is put in its place, so getExtra never returns null.
        this.extra = j.optJSONObject("extra");
        if (null == this.extra) {
            this.extra = new JSONObject();
        }
    }

    public String getCommunityImg() {
        return this.communityImg;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public NotifyType getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }
}
