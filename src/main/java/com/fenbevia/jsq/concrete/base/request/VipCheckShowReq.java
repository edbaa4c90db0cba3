/*
 * Asks the server whether a VIP entry should be shown on the home screen and delivers the status
 * flag as a Boolean, with no session-failure or load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员首页判断
 */

@RequireLogin
public class VipCheckShowReq extends Get<Boolean> {

    public static final int ID = 438;


    public VipCheckShowReq(OnParseObserver2<? super Boolean> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
    }

    @Override
    protected Boolean parseJson(JSONObject jsonObject) throws JSONException {
        // optBoolean yields false when status is missing or can't be read as a boolean, so a
        // malformed reply reads as do-not-show.
        return jsonObject.optBoolean("status");
    }

    @Override
    protected String getApiPath() {
        return "/vip/check-show";
    }
}
