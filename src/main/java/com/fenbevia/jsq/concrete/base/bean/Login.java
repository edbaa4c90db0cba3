/*
 * Parses the account payload returned after login into a read-only holder. The constructor reads
 * every field from one JSONObject with opt* lookups, so absent keys fall back to defaults instead
 * of throwing. The getters then expose the stored values unchanged.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 登陆后的JavaBean
 */

public class Login {
    private String token;
    private int status;
    private String uuid;
    private String name;
    private long regTime = 0;
    private String icon;
    private boolean basicInfoStatus;
    private int caloriesAdvice;
    private String unit;
    private boolean tasteSet;
    private int planType;
    private Vip vip;
    private String mobile;
    private long createTime = 0;

    /**
     * Every key is optional. Strings default to empty, numbers to 0 and flags to false, except
     * unit, which defaults to 千卡 (kilocalories).
     */
    public Login(JSONObject data) throws JSONException {
        token = data.optString("token", "");
        status = data.optInt("status", 0);
        uuid = data.optString("uuid", "");
        name = data.optString("name", "");
        regTime = data.optLong("regTime", 0);
        icon = data.optString("icon", "");
        basicInfoStatus = data.optBoolean("basicInfoStatus", false);
        caloriesAdvice = data.optInt("caloriesAdvice", 0);
        unit = data.optString("unit", "千卡");
        tasteSet = data.optBoolean("tasteSet", false);
        planType = data.optInt("planType", 0);
        // Vip is built from the same top-level object rather than from a nested key, so its fields
        // sit beside the login fields in the payload.
        vip = new Vip(data);
        mobile = data.optString("mobile", "");
        createTime = data.optLong("createTime", 0);
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getPlanType() {
        return planType;
    }

    public long getRegTime() {
        return regTime;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUnit() {
        return unit;
    }

    public String getUuid() {
        return uuid;
    }

    public Vip getVip() {
        return vip;
    }

    public boolean isBasicInfoStatus() {
        return basicInfoStatus;
    }

    public boolean isTasteSet() {
        return tasteSet;
    }

    /**
     * vip全开放，不区分vip和非vip
     *
     * @return the boolean
     */
    @Deprecated
    public boolean isVip() {
        // Returns true without consulting the vip field parsed in the constructor.
        return true;
    }
}
