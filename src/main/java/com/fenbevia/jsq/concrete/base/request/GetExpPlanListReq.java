/*
 * Lists experience plans from /recommend/experience-plan-list, filtered by an optional name. The
 * name travels as the planName query parameter, and parseBody reads the whole body as a top-level
 * JSON array of Plan objects.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Plan;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取体验计划列表 <br>
 */

@RequireLogin
public class GetExpPlanListReq extends Get<List<Plan>> {
    public static final int ID = 53;

    /**
     * Empty when built without a name. It is still sent, as planName with an empty value.
     */
    private final String planName;


    public GetExpPlanListReq(OnParseObserver2<? super List<Plan>> onParse) {
        this("", onParse);
    }

    public GetExpPlanListReq(String planName, OnParseObserver2<? super List<Plan>> onParse) {
        super(ID, null, null, onParse);
        this.planName = planName;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Adds to the base parameters instead of replacing them, so anything the base class puts
        // in is kept.
        List<NameValueParams> urlParams = super.getUrlParams();
        urlParams.add(new NameValueParams("planName", planName));
        return urlParams;
    }

    @Override
    protected List<Plan> parseBody(String body) throws JSONException {
        List<Plan> list = new ArrayList<>();
        // Parses the raw body directly with new JSONArray, which throws JSONException if the body
        // is not an array. An empty array yields an empty list.
        JSONArray jaItem = new JSONArray(body);
        for (int i = 0; i < jaItem.length(); i++) {
            list.add(new Plan(jaItem.getJSONObject(i)));
        }
        return list;
    }

    @Override
    protected List<Plan> parseJson(JSONObject joObj) throws JSONException {
        // Always null here; parseBody produces the list.
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/recommend/experience-plan-list";
    }
}
