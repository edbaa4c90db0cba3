/*
 * Posts to vip/try and ignores the reply body. On a successful parse it first starts a fresh
 * VipReq and only then passes the null result to the base class. Observers are therefore notified
 * after that second request has been started.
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
public class TryVipReq extends Post<Void> {
    public static final int ID = 511;

    public TryVipReq(OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, onFailSessionObserver2, loadObserver, parseObserver);
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/vip/try";
    }

    @Override
    public void onParseSuccess(Void result) {
        // The follow-up request is built with no observers.
        new VipReq().startRequest();
        super.onParseSuccess(result);
    }
}
