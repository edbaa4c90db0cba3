/*
 * Fetches one welfare item by its code with a GET and parses the reply into a WelfareData, with no
 * session-failure or load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class WelfareDataByCodeReq extends Get<WelfareData> {

    public final static int ID = 422;
    private final String code;

    public WelfareDataByCodeReq(String code, OnParseObserver2<? super WelfareData> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
        this.code = code;
    }

    @Override
    protected String getApiPath() {
        // The code is put into the path as given, not URL-encoded, e.g. "abc" gives
        // /welfare/data-by-code/abc; a null code becomes the text null.
        return String.format(Locale.CHINA, "/welfare/data-by-code/%s", code);
    }

    @Override
    protected WelfareData parseJson(JSONObject jsonObject) throws JSONException {
        return new WelfareData(jsonObject);
    }
}
