/*
 * Fetches the list at /planServe/show-serve-data through version v6 of the API, turning each JSON
 * element into a WelfareData for the parser observer passed in. That parser observer is the only
 * one registered; the fail and load slots get null.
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
public class ServeShowDataReqV6 extends ListGet<WelfareData> {
    public static final int ID = 445;

    public ServeShowDataReqV6(OnParseObserver2<? super List<WelfareData>> parserObserver) {
        super(ID, null, null, parserObserver);
    }

    @Override
    protected WelfareData parseElement(JSONObject jsonObject) throws JSONException {
        return new WelfareData(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v6";
    }

    @Override
    protected String getApiPath() {
        return "/planServe/show-serve-data";
    }
}
