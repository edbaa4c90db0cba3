/*
 * Sends the v1 GET that shuts down the new-user gifts popup; only success or failure matters,
 * because the response body is ignored and the result is null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

// 大活动的关闭
@RequireLogin
public class NewUserGiftsCloseReq extends Get<Void> {
    public static final int ID = 676;

    public NewUserGiftsCloseReq(OnParseObserver2<? super Void> resultObserver) {
        // Passes null for the fail-session and load observers, so the result observer is the only
        // one supplied.
        super(ID, null, null, resultObserver);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/condition-popup/new-user-gifts/shut-down";
    }


}
