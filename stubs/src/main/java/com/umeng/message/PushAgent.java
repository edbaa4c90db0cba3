// Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The push service can't be reached from here, so registering, switching push on or off and
 * setting an alias report failure to their callbacks. The message handler the app sets is kept:
 * getMessageHandler() gives it back so that a run or a test can hand it a message.
 */
public class PushAgent {
    private static final String CODE_UNREACHABLE = "-1";
    private static final String MSG_UNREACHABLE = "push service unreachable";
    private static PushAgent instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void register(final IUmengRegisterCallback callback) {
        main.post(() -> callback.onFailure(CODE_UNREACHABLE, MSG_UNREACHABLE));
    }

    public void enable(final IUmengCallback callback) {
        main.post(() -> callback.onFailure(CODE_UNREACHABLE, MSG_UNREACHABLE));
    }

    public void disable(final IUmengCallback callback) {
        main.post(() -> callback.onFailure(CODE_UNREACHABLE, MSG_UNREACHABLE));
    }

    public void setAlias(String alias, String type, final UTrack.ICallBack callback) {
        main.post(() -> callback.onMessage(false, MSG_UNREACHABLE));
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callback) {
        main.post(() -> callback.onMessage(false, MSG_UNREACHABLE));
    }
}
