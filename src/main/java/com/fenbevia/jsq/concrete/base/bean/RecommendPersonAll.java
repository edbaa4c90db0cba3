/*
 * Parses a recommended user together with a list of experience entries, each built as an
 * ExperienceItem from one element of the "experienceList" array. experienceNum is read from its
 * own key and never recomputed from the list, so setExperienceList leaves the two free to
 * disagree. Every field has a setter, and getExperienceList returns the live list, so callers can
 * also change its contents directly.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPersonAll {
    private int experienceNum;
    private String icon;
    private String identification;
    private boolean ifFocus;
    private String userId;
    private String userName;
    private int vip;
    private List<ExperienceItem> experienceList;

    public RecommendPersonAll(JSONObject jsonObject) throws JSONException {
        this.experienceNum = jsonObject.optInt("experienceNum",0);
        this.icon = jsonObject.optString("icon","");
        this.identification = jsonObject.optString("identification","");
        this.ifFocus = jsonObject.optBoolean("ifFocus",false);
        this.userId = jsonObject.optString("userId","");
        this.userName = jsonObject.optString("userName","");
        this.vip = jsonObject.optInt("vip",0);
        // An absent or non-array value gives null, which is handled by treating the length as 0,
        // so the list is empty rather than null.
        JSONArray jsonArray = jsonObject.optJSONArray("experienceList");
        int length = jsonArray == null ? 0 : jsonArray.length();
        // Sized to the array length, so adding the items never grows the list.
        experienceList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            // optJSONObject yields null for an element that is not an object, and that null is
            // passed to ExperienceItem unchanged.
            JSONObject o = jsonArray.optJSONObject(i);
            experienceList.add(new ExperienceItem(o));
        }
    }

    public List<ExperienceItem> getExperienceList() {
        return experienceList;
    }

    public int getExperienceNum() {
        return experienceNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentification() {
        return identification;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVip() {
        return vip;
    }

    public boolean isIfFocus() {
        return ifFocus;
    }

    public void setExperienceList(List<ExperienceItem> experienceList) {
        this.experienceList = experienceList;
    }

    public void setExperienceNum(int experienceNum) {
        this.experienceNum = experienceNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setIfFocus(boolean ifFocus) {
        this.ifFocus = ifFocus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
