// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which can't be had here.
package com.umeng.analytics;

/** Page views go to no analytics service here; they are dropped. */
public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
