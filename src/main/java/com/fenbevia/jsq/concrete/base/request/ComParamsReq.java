/*
 * Posts the shared parameters that BaseBehaviour gathers, together with a device token, to
 * /init/com-param, and discards the response. The one-argument constructor passes no observers at
 * all, so that form reports nothing back.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.BaseBehaviour;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报公共参数及设备 token。
 */

@RequireLogin
public class ComParamsReq extends Post<Void> {

    public static final int ID = 144;

    private String deviceToken;

    public ComParamsReq(String deviceToken) {
        this(deviceToken, null, null, null);
    }

    public ComParamsReq(String deviceToken, OnFailSessionObserver2 fo, OnLoadObserver2 lo, OnParseObserver2<? super Void> o2) {
        super(ID, fo, lo, o2);
        this.deviceToken = deviceToken;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        // Starts from BaseBehaviour's JSON so its fields and the token travel in one object. put
        // replaces any "dt" already there, and a null token removes the key.
        JSONObject json = new BaseBehaviour().toJsonObj();
        json.put("dt", deviceToken);
        return json.toString();
    }

    @Override
    protected String getApiPath() {
        return "/init/com-param";
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
