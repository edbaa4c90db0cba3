/*
 * Submits the calories and weight of one plan food item as a JSON PUT body to
 * /planCommon/food-weight. The reply is not parsed, and parseJson returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交计划食物的热量与重量
 */
@RequireLogin
public class PlanFoodWeightReq extends Put<Void> {

    public static final int ID = 87;

    private double calories;
    private String id;
    private double weight;

    public PlanFoodWeightReq(double calories, String id,
                             double weight,
                             OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.calories = calories;
        this.id = id;
        this.weight = weight;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        // Unlike PlanFinalWeightReq, these numbers go in as raw JSON doubles with no rounding.
        // org.json's put throws JSONException for NaN or infinite values, and that exception
        // leaves buildBody.
        jo.put("calories", calories);
        jo.put("id", id);
        jo.put("weight", weight);
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject jo) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/food-weight";
    }
}
