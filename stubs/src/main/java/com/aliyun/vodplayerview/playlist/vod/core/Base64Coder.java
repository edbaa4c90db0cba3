// Stand-in for the Aliyun player view (com.aliyun.vodplayerview), which can't be had here.
package com.aliyun.vodplayerview.playlist.vod.core;

import android.util.Base64;

public class Base64Coder {
    /** Decodes Base64 text; flags as in android.util.Base64. */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
