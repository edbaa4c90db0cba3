/*
 * Reads values from the application's manifest meta-data Bundle, which getMetaData fetches again
 * on every call; each getter falls back to null or to its default when the Bundle or the key is
 * absent.
 */
package com.fenbevia.jsq.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 下的 meta-data
 */
public final class MetaUtil {

    private MetaUtil() {
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, and callers treat that
            // like a missing key.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 没有该项时返回 null；写成数值的项按其文本返回
     */
    public static String getString(Context context, String key) {
        Bundle bundle = getMetaData(context);
        // Bundle.get returns the stored object whatever its type, so a value stored as the integer
        // 123 comes back as "123".
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    public static int getInt(Context context, String key, int defValue) {
        Bundle bundle = getMetaData(context);
        // Bundle.getInt also returns defValue when the key holds another type, for example a float
        // such as 1.5.
        return bundle == null ? defValue : bundle.getInt(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        Bundle bundle = getMetaData(context);
        // Likewise defValue when the stored value is not a float.
        return bundle == null ? defValue : bundle.getFloat(key, defValue);
    }
}
