package com.fenbevia.jsq.preference;

import android.content.Context;

/**
 * The signed-in account (uid and token) and the push device token, in the private "user" file.
 * Empty strings when nobody is signed in.
 */
public final class UserCfg extends BasePreference {

    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final String UMENG_DEVICE_TOKEN = "umeng_device_token";

    public UserCfg(Context context) {
        super(context);
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getUid() {
        return getString(UID, "");
    }

    public void setUid(String uid) {
        editString(UID, uid);
    }

    public String getToken() {
        return getString(TOKEN, "");
    }

    public void setToken(String token) {
        editString(TOKEN, token);
    }

    public void setUmengDeviceToken(String deviceToken) {
        editString(UMENG_DEVICE_TOKEN, deviceToken);
    }
}
