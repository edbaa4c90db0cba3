// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

import java.util.HashMap;
import java.util.Map;

/** The trade service can't be reached from here, so init reports failure to its callback. */
public class AlibcTradeSDK {
    static final int CODE_UNREACHABLE = -1;
    static final String MSG_UNREACHABLE = "Baichuan trade service unreachable";
    private static final Map<String, String> channel = new HashMap<>();
    private static String isvVersion;

    public static void asyncInit(Context context, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_UNREACHABLE, MSG_UNREACHABLE));
    }

    public static void setChannel(String key, String value) {
        channel.put(key, value);
    }

    public static void setISVVersion(String version) {
        isvVersion = version;
    }
}
