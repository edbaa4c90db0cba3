/*
 * Sends a mobile number and a code in a JSON PUT body to /user/account/mobile. parseJson ignores
 * the response and always yields null for the Void result.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 绑定手机号
 */
@RequireLogin
public class BindPhoneReq extends Put<Void> {

    /**
     * Request id passed to the Put constructor.
     */
    public static final int ID = 19;

    private String code;

    private String mobile;

    public BindPhoneReq(String code, String mobile, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.code = code;
        this.mobile = mobile;
    }

    /**
     * Returns the number given to the constructor, unchanged, so callers can read it back from the
     * request.
     */
    public String getMobile() {
        return mobile;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject Object = new JSONObject();
        Object.put("mobile", mobile);
        Object.put("code", code);
        return Object.toString();
    }

    @Override
    protected Void parseJson(@NonNull JSONObject res) throws JSONException {
        // The response content is not used; observers get null as the parsed value.
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/user/account/mobile";
    }
}
