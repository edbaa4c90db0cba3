/*
 * Reads one article from JSON: its id, title and video id, its integer authority and type, and its
 * lock flag, each falling back to an empty string, 0 or false when the key is absent.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class Article {
    private int authority;//权限
    private String id;
    private String title;
    private int type; //文章类型
    private boolean ifLock; //是否锁定
    private String videoId; //视频id

    public Article(JSONObject json){
        authority = json.optInt("authority", 0);
        id = json.optString("id", "");
        title = json.optString("title", "");
        type = json.optInt("type", 0);
        // optBoolean also accepts the strings "true" and "false", and any other value gives the
        // false default.
        ifLock = json.optBoolean("ifLock", false);
        videoId = json.optString("videoId", "");
    }

    public int getAuthority() {
        return authority;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isIfLock() {
        return ifLock;
    }
}
