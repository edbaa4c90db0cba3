// Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here.
package com.umeng.message.entity;

import java.util.Map;

/** One push message: its notification title and text, a custom payload and the extra key/values. */
public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;
}
