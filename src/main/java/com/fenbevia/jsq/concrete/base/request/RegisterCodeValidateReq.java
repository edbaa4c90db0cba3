/*
 * Validates a registration verification code using the login code-check request it extends.
 * Instead of running the login task, it listens to its own output and saves the returned token
 * through UserCfg.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

/**
 * 注册验证码验证
 */
public class RegisterCodeValidateReq extends LoginVsCodeValidateReq implements BaseJsonLoader.OnOutputListener<Login> {

    public RegisterCodeValidateReq(String phone, String vsCode, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Login> resultObserver) {
        super(phone, vsCode, onFailSessionObserver2, onLoadObserver2, resultObserver);
        // Registers itself so that onOutput receives the parsed Login of this same request.
        addOutputListener(this);
    }

    @Override
    protected void registerLoginTask() {
        // 注册流程不执行登录任务，只在 onOutput 中保存 token
    }

    @Override
    public void onOutput(String action, com.fenbevia.jsq.bean.Result<Login> res, CacheType ct) {
        // A result without a body returns early and leaves the stored token unchanged.
        Login login = res.getBody();
        if (login == null) {
            return;
        }

        AppManager am = AppManager.getInstance();
        UserCfg userCfg = new UserCfg(am);
        String token = login.getToken();
        // This saved token is what RegReq later reads for its Authorization header.
        userCfg.setToken(token);
    }
}
