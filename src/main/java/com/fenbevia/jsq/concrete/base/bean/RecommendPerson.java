/*
 * Holds one recommended user parsed from JSON, with absent strings as "", the focus flag as false
 * and vip as 0. Every field has a setter, so callers can change it in place after parsing.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPerson {
    private String icon;
    private String id;
    private String identification;
    private boolean ifFocus;
    private String name;
    private int vip;

    /**
     * All keys are optional, so a JSON object with none of them still builds.
     */
    public RecommendPerson(JSONObject jsonObject) throws JSONException {
        this.icon = jsonObject.optString("icon","");
        this.id = jsonObject.optString("id","");
        this.identification = jsonObject.optString("identification","");
        this.ifFocus = jsonObject.optBoolean("ifFocus",false);
        this.name = jsonObject.optString("name","");
        // optInt without a fallback uses 0, the same default the other reads pass explicitly.
        this.vip = jsonObject.optInt("vip");

    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIdentification() {
        return identification;
    }

    public String getName() {
        return name;
    }

    public int getVip() {
        return vip;
    }

    public boolean isIfFocus() {
        return ifFocus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    /**
     * Changes only this object; nothing here passes the new focus state on.
     */
    public void setIfFocus(boolean ifFocus) {
        this.ifFocus = ifFocus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
