// Stand-in for the Aliyun player view (com.aliyun.vodplayerview), which can't be had here.
package com.aliyun.vodplayerview.constants;

/** What to play next: the source type ("localSource" or "vidauth") and its URL, or video id and credential. */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_AUTH = "";
}
