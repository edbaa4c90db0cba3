/*
 * Fetches the sign-in challenge list with a GET to version v2 of /signInChallenge, turning each
 * JSON element into a SignInChallenge and passing the resulting list to the parser observer. Only
 * that observer is registered; the fail and load slots get null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.SignInChallenge;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class SingInChallengeListReq extends ListGet<SignInChallenge> {
    public static final int ID = 671;

    public SingInChallengeListReq(OnParseObserver2<? super List<SignInChallenge>> parserObserver) {
        super(ID, null, null, parserObserver);
    }

    @Override
    protected SignInChallenge parseElement(JSONObject jsonObject) throws JSONException {
        return new SignInChallenge(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/signInChallenge";
    }
}
