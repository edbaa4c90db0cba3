/*
 * Asks the server to generate an appNum at /homePage/generation-appNum and ignores the reply,
 * which is why the result type is Void.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:请求生成appNum，不解析返回数据
 */
@RequireLogin
public class GetAppNum extends Get<Void> {
    public GetAppNum() {
        // The no-argument form uses request id 9999 and passes no observers at all.
        super(9999, null, null, null);
    }

    public GetAppNum(int rid, OnFailSessionObserver2 onFailSession,
                     OnLoadObserver2 onLoad, OnParseObserver2 onParse) {
        super(rid, onFailSession, onLoad, onParse);
    }

    @Override
    protected Void parseJson(JSONObject joObj) throws JSONException {
        // Void has no other value, so every response parses to null.
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/homePage/generation-appNum";
    }
}
