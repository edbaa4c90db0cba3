/*
 * Defines a list GET request with ID 445 at version "v2" path "/planServe/show-serve-data", where
 * parseElement turns one JSON object into a WelfareData for the List<WelfareData> result.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ServeShowDataReq extends ListGet<WelfareData> {
    public static final int ID = 445;

    public ServeShowDataReq(OnParseObserver2<? super List<WelfareData>> parseObserver) {
        // There is no constructor that takes session-failure or load observers, so both are always
        // null for this request.
        super(ID, null, null, parseObserver);
    }

    @Override
    protected WelfareData parseElement(JSONObject data) throws JSONException {
        return new WelfareData(data);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/planServe/show-serve-data";
    }
}
