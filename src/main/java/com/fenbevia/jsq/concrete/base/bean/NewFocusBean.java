/*
 * Holds one entry of a follow list: whether it is followed, a creation time, and the user's icon,
 * id and name, read from JSON with empty or zero defaults.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFocusBean {

    private boolean ifFocus;
    private Long creatTime;
    private String icon;
    private String userId;
    private String userName;

    public NewFocusBean(JSONObject object) throws JSONException {
        this.ifFocus = object.optBoolean("ifFocus", false);
        // Reads the key spelled "creatTime"; a missing key gives 0, so the boxed value is never
        // null after construction.
        this.creatTime = object.optLong("creatTime", 0);
        this.icon = object.optString("icon", "");
        this.userId = object.optString("userId", "");
        this.userName = object.optString("userName", "");
    }

    public boolean isIfFocus() {
        return ifFocus;
    }

    /**
     * Flips the follow flag on this object only; nothing here sends the change anywhere.
     */
    public void setIfFocus(boolean ifFocus) {
        this.ifFocus = ifFocus;
    }

    public Long getCreatTime() {
        return creatTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
