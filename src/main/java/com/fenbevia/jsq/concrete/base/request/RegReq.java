/*
 * Registers an account with a PUT to version 2 of "/user/reg". The constructor attaches a
 * LoginTask as output listener. The request sends the stored token in an Authorization header and
 * the mobile number under "name", and parses the reply into a Login.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.task.LoginTask;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注册
 */
public class RegReq extends Put<Login> {

    public static final int ID = 12;

    /**
     * Holds the mobile number from the constructor, even though the JSON key it is sent under is
     * "name".
     */
    private String name;

    public RegReq(String mobile, OnFailSessionObserver2 onFailSessionObserver2,
                  OnLoadObserver2 onLoadObserver2,
                  OnParseObserver2<? super Login> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        addOutputListener(new LoginTask());
        this.name = mobile;
    }

    @Override
    protected List<NameValueParams> buildHeaders() {
        // Reads the token from UserCfg each time headers are built, so a token saved just before,
        // for example by RegisterCodeValidateReq.onOutput, is the one sent. Inherited headers are
        // kept and this one is appended.
        UserCfg userCfg = new UserCfg(AppManager.getInstance());
        List<NameValueParams> headers = super.buildHeaders();
        headers.add(new NameValueParams("Authorization", userCfg.getToken()));
        return headers;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("name", name);
        return jo.toString();
    }

    @Override
    protected Login parseJson(JSONObject joData) throws JSONException {
        return new Login(joData);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/user/reg";
    }
}
