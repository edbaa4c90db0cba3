/*
 * Loads the list of welfare-center entries shown to the user, parsing each element into a
 * WelfareData, using API version v4.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利中心
 */
@RequireLogin
public class WelfareShowDataReq extends ListGet<WelfareData> {

    public final static int ID = 444;

    public WelfareShowDataReq(OnParseObserver2<? super List<WelfareData>> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
    }

    @Override
    protected WelfareData parseElement(JSONObject jsonObject) throws JSONException {
        // Uses the same WelfareData type as WelfareDataByCodeReq, so single and listed items parse
        // alike.
        return new WelfareData(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/welfare/show-data";
    }
}
