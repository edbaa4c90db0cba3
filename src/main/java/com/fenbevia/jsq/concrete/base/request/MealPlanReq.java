/*
 * Lists the user's meal plans: a GET to "/user-food/meal-prep" whose reply elements each become a
 * MealPlan. The only constructor passes null for all three observers.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealPlan;
import com.fenbevia.jsq.request.ListGet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食方案 - API
 */
@RequireLogin
@CacheLoad
public class MealPlanReq extends ListGet<MealPlan> {
    public static final int ID = 559;

    public MealPlanReq() {
        super(ID, null, null, null);
    }

    @Override
    protected MealPlan parseElement(JSONObject obj) throws JSONException {
        // Called once per element of the reply list.
        return new MealPlan(obj);
    }

    @Override
    protected String getApiPath() {
        return "/user-food/meal-prep";
    }
}
