/*
 * Quits the welfare program named by a code with a POST that carries the code as a query parameter
 * and an empty JSON object as its body; the reply is ignored.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class WelfareQuitReq extends Post<Void> {

    public final static int ID = 663;
    private String code;

    public WelfareQuitReq(String code, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
        this.code = code;
    }

    @Override
    protected String getApiPath() {
        // The code is concatenated into the query string as given, not URL-encoded, e.g. "abc"
        // gives /welfare/quit?code=abc.
        return "/welfare/quit?code=" + code;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        // Builds the body {} so the POST always carries a valid JSON object.
        return new JSONObject().toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
