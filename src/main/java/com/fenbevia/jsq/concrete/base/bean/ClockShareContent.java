/*
 * Serializable share card for a catering plan. Title, description and image are read from JSON.
 * The share URL is built locally from the plan id rather than read from the payload.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.util.UrlUtil;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONObject;

public class ClockShareContent implements Serializable {

    private String id;
    private String title;
    private String content;
    private String img;
    private String url;
    private int num;

    public ClockShareContent(JSONObject j) {
        this.id = j.optString("id", "");
        this.title = j.optString("title", "");
        // The share text and image come from the "shareDesc" and "shareImg" keys, not from
        // "content" or "img".
        this.content = j.optString("shareDesc", "");
        this.img = j.optString("shareImg", "");
        // id must be assigned before this line, because it fills the %s in the path that
        // getCanonicalUrl returns. Locale.CHINA fixes the formatting locale.
        this.url = String.format(Locale.CHINA, UrlUtil.getCanonicalUrl("/my-catering-plan/my-catering-plan.html?id=%s"), id);
        this.num = j.optInt("num", 0);
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
