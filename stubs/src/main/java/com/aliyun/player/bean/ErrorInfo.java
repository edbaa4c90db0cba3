// Stand-in for the Aliyun video player (com.aliyun.player), which can't be had here.
package com.aliyun.player.bean;

/** What went wrong in playback: a code and a message. */
public class ErrorInfo {
    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
