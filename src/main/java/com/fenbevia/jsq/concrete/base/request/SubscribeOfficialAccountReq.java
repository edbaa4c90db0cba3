/*
 * Sends a login-gated GET request with id 479 to the v2 subscribe-official-account endpoint and
 * hands the parsed follow value to the given observer. No session-failure or load observer is
 * passed.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class SubscribeOfficialAccountReq extends Get<Integer> {
    public static final int ID = 479;
    public SubscribeOfficialAccountReq(OnParseObserver2<? super Integer> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
    }

    @Override
    protected Integer parseJson(JSONObject json) throws JSONException {
        // optInt returns 0 when follow is missing or not numeric, so a missing field reads the
        // same as zero.
        return json.optInt("follow");
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/subscribe-official-account";
    }
}
