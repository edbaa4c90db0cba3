/*
 * Parses message counters and the latest system and weekly message headers from a JSON object with
 * two required nested objects. Top-level counts fall back to 0, while missing nested objects make
 * construction fail. Only the collect, discuss and focus counts can be changed afterwards.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RedMessageBean {

    private int collectCount;
    private int discussCount;
    private int focusCount;
    private int weeklyCount;

    private Long createTime;
    private int systemCount;
    private String title;

    private Long weeklyCreateTime;
    private String weeklyTitle;

    public RedMessageBean(JSONObject jsonObject) throws JSONException {
        this.collectCount = jsonObject.optInt("collectCount", 0);
        this.discussCount = jsonObject.optInt("discussCount", 0);
        this.focusCount = jsonObject.optInt("focusCount", 0);
        this.weeklyCount = jsonObject.optInt("weeklyCount", 0);

        // getJSONObject throws JSONException when "systemMsgDTO" is absent or not an object, so no
        // half-built bean is returned; the same holds for "weekMsgDTO" below.
        JSONObject object1 = jsonObject.getJSONObject("systemMsgDTO");
        // The long is boxed into a Long, which is 0 rather than null when the key is absent.
        this.createTime = object1.optLong("createTime", 0);
        this.systemCount = object1.optInt("systemCount", 0);
        this.title = object1.optString("title", "");

        JSONObject object2 = jsonObject.getJSONObject("weekMsgDTO");
        // Both nested objects use the key "createTime", so the weekly one is kept in a field of
        // its own.
        this.weeklyCreateTime = object2.optLong("createTime", 0);
        this.weeklyTitle = object2.optString("title", "");
    }

    public int getCollectCount() {
        return collectCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public String getTitle() {
        return title;
    }

    public int getWeeklyCount() {
        return weeklyCount;
    }

    public Long getWeeklyCreateTime() {
        return weeklyCreateTime;
    }

    public String getWeeklyTitle() {
        return weeklyTitle;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }
    
    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

}
