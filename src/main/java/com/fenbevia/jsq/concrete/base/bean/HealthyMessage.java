/*
 * Reads one message entry from JSON and keeps its values for the getters. The MSG_TYPE constants
 * name type strings, and a message with no type key takes WEEKLY_SUM. The creation time is kept
 * twice: as raw epoch milliseconds and as a LocalDateTime computed once at construction.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class HealthyMessage {
    public static final String MSG_TYPE_WEEKLY_SUM = "WEEKLY_SUM";
    public static final String MSG_TYPE_PLAN_BUY = "PLAN_BUY";
    public static final String MSG_TYPE_IDENTIFICATION = "IDENTIFICATION";
    public static final String MSG_TYPE_NEW_USER = "NEW_USER";
    public static final String MSG_TYPE_DIETICIAN = "DIETICIAN";
    public static final String MSG_TYPE_SYSTEM = "SYSTEM";
    public static final String MSG_TYPE_COMMUNITY = "COMMUNITY";
    public static final String MSG_TYPE_COMMUNITY_EX_TJ = "COMMUNITY_EX_TJ";
    public static final String MSG_TYPE_GOODS_SHARE = "GOODS_SHARE";
    public static final String MSG_TYPE_WX_GIVE_TICKET = "WX_GIVE_TICKET";
    public static final String MSG_TYPE_WX_COUPON_TICKET = "WX_COUPON_TICKET";
    public static final String MSG_TYPE_VIP_TX = "VIP_TX";

    /**
     * Epoch milliseconds from the createTime key; 0 when the key is absent.
     */
    private long time;
    private String message;
    private int calDay;
    private int week;
    private int year;

    private String type;
    private String typeName;

    private LocalDateTime dateTime;

    private int exType;
    private String key;
    private String videoId;

    public HealthyMessage(JSONObject object) throws JSONException {
        time = object.optLong("createTime");
        message = object.optString("msg", "");
        calDay = object.optInt("calDay", 0);
        week = object.optInt("week", 0);
        year = object.optInt("year", 0);
        type = object.optString("type", MSG_TYPE_WEEKLY_SUM);
        // Read from the snake_case key type_name, unlike the camelCase keys around it.
        typeName = object.optString("type_name", "");
        // Uses the default zone in effect during construction, so a later zone change does not
        // update dateTime. A time of 0 maps to the Unix epoch as seen in that zone.
        dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
        exType = object.optInt("exType", 0);
        key = object.optString("key", "");
        videoId = object.optString("videoId", "");
    }

    public int getCalDay() {
        return calDay;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public int getExType() {
        return exType;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }
}
