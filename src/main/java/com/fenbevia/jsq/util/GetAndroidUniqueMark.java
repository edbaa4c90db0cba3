/*
 * Produces device identifiers and MD5 hex strings. getUniqueId joins ANDROID_ID with build fields
 * and hashes them through MD5, and the two toMD5 methods hash any text with the standard MD5
 * digest.
 */
package com.fenbevia.jsq.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备标识与 MD5
 */
public final class GetAndroidUniqueMark {

    private GetAndroidUniqueMark() {
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes an empty string so the concatenation below never contains
        // "null".
        return id == null ? "" : id;
    }

    /**
     * 由 ANDROID_ID 与机型信息得出的设备唯一标识（32 位大写 MD5）
     */
    public static String getUniqueId(Context context) {
        // The build fields are fixed per device model, so the result changes whenever ANDROID_ID
        // does.
        String source = getAndroidId(context) + Build.BRAND + Build.MODEL + Build.MANUFACTURER + Build.DEVICE;
        return MD5.getDigest2Up(source);
    }

    public static String toMD5(String text) throws NoSuchAlgorithmException {
        // Upper-case form of the same lower-case hex digest.
        return toMD5WithOutUpperCase(text).toUpperCase();
    }

    public static String toMD5WithOutUpperCase(String text) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so the same text hashes the same only where
        // that charset matches.
        return MD5.toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes())).toLowerCase();
    }
}
