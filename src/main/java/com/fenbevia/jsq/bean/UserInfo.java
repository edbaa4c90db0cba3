/*
 * User profile parsed from JSON: avatar, name, mobile number and gender, with defaults for any
 * missing keys.
 */
package com.fenbevia.jsq.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final int GENDER_FEMALE = 0;//女
    public static final int GENDER_MALE = 1;//男

    private String avatar;
    private String name;
    private String mobile;
    private int gender;

    public UserInfo(JSONObject jo) throws JSONException {
        // A missing or non-numeric gender defaults to GENDER_MALE (1).
        this.gender = jo.optInt("gender", GENDER_MALE);
        // The avatar is read from "headIconPath"; missing string keys give "".
        this.avatar = jo.optString("headIconPath", "");//头像地址
        this.mobile = jo.optString("mobile", "");
        this.name = jo.optString("name", "");
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
