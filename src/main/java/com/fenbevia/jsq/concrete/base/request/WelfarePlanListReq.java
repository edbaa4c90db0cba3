/*
 * Fetches the plans recommended for a welfare code as a list, parsing each element into a
 * PlanChoice, using API version v3.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class WelfarePlanListReq extends ListGet<PlanChoice> {

    public final static int ID = 411;
    private final String code;

    public WelfarePlanListReq(String code, OnParseObserver2<? super List<PlanChoice>> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
        this.code = code;
    }

    @Override
    protected String getApiPath() {
        // The code forms the last path segment as given, e.g. "abc" gives
        // /welfare/recommend-plan/abc.
        return String.format(Locale.CHINA, "/welfare/recommend-plan/%s", code);
    }

    @Override
    protected PlanChoice parseElement(JSONObject jsonObject) throws JSONException {
        return new PlanChoice(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }
}
