/*
 * Fetches, by GET at /buy-dietician/info, the end date of the dietician service and returns it as
 * the raw endDate string.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 获取营养师服务的到期日期
 */

@RequireLogin
public class BuyDieticianInfoReq extends Get<String> {


    public static final int ID = 636;

    public BuyDieticianInfoReq(OnParseObserver2<? super String> parseObserver) {
        // Only a parse observer is taken; the fail and load observers are passed as null.
        super(ID, null, null, parseObserver);
    }


    @Override
    protected String parseJson(@NonNull JSONObject res) throws JSONException {

        // A reply without endDate yields an empty string rather than null.
        return res.optString("endDate", "");

    }

    @Override
    protected String getApiPath() {
        return "/buy-dietician/info";
    }

}
