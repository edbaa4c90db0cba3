/*
 * Stores a non-empty login response both in persisted preferences and in the app's in-memory user
 * state. onOutput returns on a null body, then writes token and uid to UserCfg, initialises the
 * per-user UserInfoCfg from the whole login, copies uid, token, VIP flag and calorie advice into
 * the shared UserInfoAgent, and finally initialises VipCfg from the login's VIP data.
 */
package com.fenbevia.jsq.concrete.base.task;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoAgent;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;

public class LoginTask implements BaseJsonLoader.OnOutputListener<Login> {
    @Override
    public void onOutput(String url, Result<Login> response, CacheType cacheType) {
        Login login = response.getBody();
        if (login == null) {
            return;
        }
        final AppManager appManager = AppManager.getInstance();
        UserCfg userCfg = new UserCfg(appManager);
        userCfg.setToken(login.getToken());
        userCfg.setUid(login.getUuid());
        new UserInfoCfg(appManager, login.getUuid()).init(login);
        final UserInfoAgent userInfoAgent = appManager.getUserInfoAgent();
        userInfoAgent.setUid(login.getUuid());
        userInfoAgent.setToken(login.getToken());
        userInfoAgent.setVip(login.isVip());
        userInfoAgent.setAdviceCalories(login.getCaloriesAdvice());
        
        // Runs last and is keyed by appManager.getUid() instead of the login's uuid, after the uid
        // has been written to UserCfg and to the agent above.
        new VipCfg(appManager, appManager.getUid()).initVip(login.getVip());
    }
}
