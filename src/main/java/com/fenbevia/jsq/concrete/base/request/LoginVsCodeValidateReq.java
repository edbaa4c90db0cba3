/*
 * Logs in with a mobile number and a verification code over a v2 POST that needs no prior login.
 * Both values go in a JSON body, and the reply is parsed into Login. The constructor adds a
 * LoginTask as an extra output listener.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.task.LoginTask;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 */
public class LoginVsCodeValidateReq extends Post<Login>{ // 手机登录
    public static final int ID = 11;
    private String code;
    private String mobile;

    public LoginVsCodeValidateReq(String code, String mobile, OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super Login> wrapperOutputListener) {
        super(ID, loginFailLoader, inputListener, wrapperOutputListener);
        // Runs before code and mobile are assigned, so an override of registerLoginTask sees both
        // still null.
        registerLoginTask();
        this.code = code;
        this.mobile = mobile;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        // The body holds mobile and code, e.g. mobile "555" with code "1234"; a null value drops
        // its key from the body.
        object.put("mobile", this.mobile);
        object.put("code", this.code);
        return object.toString();
    }

    protected void registerLoginTask() {
        addOutputListener(new LoginTask());
    }

    @Override
    protected Login parseJson(JSONObject object) throws JSONException {
        return new Login(object);
    }

    @Override
    protected String getApiPath() {
        return "/user/vcode";
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
