/*
 * Checks the user's binding status at /taobao/check and returns the answer as a BindPid built from
 * the response object.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BindPid;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取是否绑定
 */
@RequireLogin
public class GetIsBindPidReq extends Get<BindPid> {
    public static final int ID = 873;

    public GetIsBindPidReq(OnParseObserver2<? super BindPid> onParse) {
        // Delegates with no session-failure or load observers.
        this(null, null, onParse);
    }

    public GetIsBindPidReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super BindPid> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected BindPid parseJson(JSONObject joObj) throws JSONException {
        // All field reading happens in the BindPid constructor.
        return new BindPid(joObj);
    }
    @Override
    protected String getApiPath() {
        return "/taobao/check";
    }
}
