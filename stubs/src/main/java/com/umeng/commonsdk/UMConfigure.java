// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which can't be had here.
package com.umeng.commonsdk;

import android.content.Context;

/** Keeps the settings the app starts the Umeng SDKs with; there is no service to start. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static String appKey;
    private static int deviceType;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int type, String key) {
        deviceType = type;
        appKey = key;
    }
}
