/*
 * Exchanges a login code for a Login with a GET using API version v2, and attaches a LoginTask as
 * output listener so the result is also handled there. Unlike the other requests in this package
 * it carries no login-requirement annotation.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.task.LoginTask;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器login
 */
public class WxLoginReq extends Get<Login> {

    /**
     * ID 1 identifies the login request.
     */
    public static final int ID = 1;

    private String code;

    public WxLoginReq(String code, OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super Login> resultTreater) {
        super(ID, onFailSessionObserver, onLoadObserver, resultTreater);
        // Each request gets its own LoginTask, attached before the code is stored; it receives
        // output alongside the parse observer passed in.
        this.addOutputListener(new LoginTask());
        this.code = code;
    }

    @Override
    protected String getApiPath() {
        // The code is placed in the path as given, e.g. "abc" gives /user/wx/abc.
        return String.format(Locale.CHINA, "/user/wx/%s", code);
    }

    @Override
    protected Login parseJson(JSONObject json) throws JSONException {
        return new Login(json);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
