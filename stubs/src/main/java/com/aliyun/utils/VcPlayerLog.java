// Stand-in for the Aliyun player's log helper (com.aliyun.utils), which can't be had here.
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
