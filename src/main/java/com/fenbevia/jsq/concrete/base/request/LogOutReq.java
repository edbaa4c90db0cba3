/*
 * Calls the /user/logout path with a login-required POST that builds no body of its own. Whatever
 * JSON comes back is ignored, and Void null reaches the parse observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class LogOutReq extends Post<Void>{
    public static final int ID = 13;

    public LogOutReq(OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super Void> wrapperOutputListener) {
        super(ID, loginFailLoader, inputListener, wrapperOutputListener);
    }

    @Override
    protected Void parseJson(JSONObject object) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/user/logout";
    }
}
