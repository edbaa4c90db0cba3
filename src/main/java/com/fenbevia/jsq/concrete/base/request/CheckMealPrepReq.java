/*
 * Fetches one flag by GET from /user-food/check-meal-prep and returns it as a Boolean; only the
 * parse observer is supplied.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@Deprecated
public class CheckMealPrepReq extends Get<Boolean> {

    public static final int ID = 94;

    public CheckMealPrepReq(OnParseObserver2<? super Boolean> o) {
        super(ID, null, null, o);
    }

    @Override
    protected Boolean parseJson(JSONObject jsonObject) throws JSONException {
        // A missing "check" key yields false instead of an error.
        return jsonObject.optBoolean("check", false);
    }

    @Override
    protected String getApiPath() {
        return "/user-food/check-meal-prep";
    }
}
