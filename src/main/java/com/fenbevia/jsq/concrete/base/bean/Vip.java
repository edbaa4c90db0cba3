/*
 * Copies a user's VIP state from JSON: two boolean flags, an int VIP value, an int first-year
 * marker, and two strings. Each field falls back to false, 0 or "" when its key is missing.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class Vip{
    private boolean onceVip;
    private boolean vipTried;
    private int vip;
    private String vipEndDate;
    private String vipInfo;
    /**
     * An int, not a boolean; it is 0 when the key is missing or not numeric.
     */
    private int ifFirstYear;

    /**
     * Unlike the other beans, it declares no JSONException, since each call here is an opt*
     * lookup.
     */
    public Vip(JSONObject jsonObject){
        // optBoolean without a default gives false for a missing key. It also accepts the strings
        // "true" and "false".
        this.onceVip = jsonObject.optBoolean("onceVip");
        this.vipTried = jsonObject.optBoolean("vipTried");
        this.vip = jsonObject.optInt("vip",0);
        this.vipEndDate = jsonObject.optString("vipEndDate","");
        this.vipInfo = jsonObject.optString("vipInfo","");
        this.ifFirstYear = jsonObject.optInt("ifFirstYear",0);
    }

    public int getIfFirstYear(){
        return ifFirstYear;
    }

    public int getVip(){
        return vip;
    }

    public String getVipEndDate(){
        return vipEndDate;
    }

    public String getVipInfo(){
        return vipInfo;
    }

    public boolean isOnceVip(){
        return onceVip;
    }

    public boolean isVipTried(){
        return vipTried;
    }
}
