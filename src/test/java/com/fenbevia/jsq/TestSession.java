package com.fenbevia.jsq;

import android.os.Looper;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: keeps a signed-in session as the app stores one after sign-in, for a user of the
 * backend stand-in (whose tokens are "stub-" + uid), with the basic info filled in.
 */
public final class TestSession {
    private TestSession() {
    }

    public static void signIn(String uid) {
        backendstub.BackendStub.start();
        AppManager app = AppManager.getInstance();
        UserCfg userCfg = new UserCfg(app);
        userCfg.setUid(uid);
        userCfg.setToken("stub-" + uid);
        UserInfoCfg info = new UserInfoCfg(app, uid);
        info.setToken("stub-" + uid);
        info.setRegisterStatus(2);
        info.setBasicInfoStatus(true);
        info.setExpectWeight("55");
        app.resetUserInfoAgent();
    }

    /**
     * Idles the main looper until the condition holds (at most about 10 s), for the app's HTTP
     * threads, then runs what is left on it; answers whether the condition held.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
