// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/** Signing in needs the trade service, which can't be reached here: nobody is signed in and login/logout fail. */
public class AlibcLogin {
    private static final int CODE_UNREACHABLE = -1;
    private static final String MSG_UNREACHABLE = "Baichuan login service unreachable";
    private static AlibcLogin instance;

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) instance = new AlibcLogin();
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    /** The signed-in session; null, as nobody is signed in. */
    public Object getSession() {
        return null;
    }

    public void showLogin(AlibcLoginCallback callback) {
        fail(callback);
    }

    public void logout(AlibcLoginCallback callback) {
        fail(callback);
    }

    private static void fail(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_UNREACHABLE, MSG_UNREACHABLE));
    }
}
