/*
 * Saves a user's introduction text with a login-required PUT whose JSON body holds a single info
 * field. The reply is not parsed, and Void null is delivered.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class IntroductionReq extends Put<Void> {
    public static final int ID = 66;
    private String info;
    public IntroductionReq(String info, OnParseObserver2<? super Void> parseOutputListener) {
        super(ID, null, null, parseOutputListener);
        this.info = info;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        // org.json drops a key whose value is null, so a null info sends the body {}.
        object.put("info", info);
        return object.toString();
    }

    @Override
    protected Void parseJson(JSONObject object) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/homePage/addORUpdateIntroductionInfo";
    }
}
