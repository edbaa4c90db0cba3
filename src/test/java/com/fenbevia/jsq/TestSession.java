package com.fenbevia.jsq;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;

/**
 * Test helper: keeps a signed-in session as the app stores one after sign-in, for a user of the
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
}
