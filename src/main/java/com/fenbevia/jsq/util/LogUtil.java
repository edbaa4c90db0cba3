/*
 * Wraps android.util.Log behind a single static switch; every overload goes through d or e, or
 * writes directly, and each call checks DEBUG at that moment.
 */
package com.fenbevia.jsq.util;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出（ConfigApp 启动时按 DEBUG_MODEL 设置）
 */
public final class LogUtil {
    /**
     * Public and mutable; until something sets it to true, every call below does nothing.
     */
    public static boolean DEBUG = false;

    private static final String TAG = "jsq";

    private LogUtil() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        // Same output as d(msg) under the default tag.
        d(TAG, msg);
    }
}
