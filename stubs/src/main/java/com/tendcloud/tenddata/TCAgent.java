// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which can't be had here.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** No analytics service is reachable: page views and events are only logged when LOG_ON is set. */
public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = false;

    public static void init(Context context) {
        log("init");
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String page) {
        log("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("page end " + page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    private static void log(String message) {
        if (LOG_ON) Log.d(TAG, message);
    }
}
