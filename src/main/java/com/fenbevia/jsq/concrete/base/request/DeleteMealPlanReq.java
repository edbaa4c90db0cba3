/*
 * Sends a DELETE for one meal plan to "/user-food/meal-prep/{planId}", with the plan id carried in
 * the path. All three observers are passed on to the base class, and parseJson always returns null
 * without reading the reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除MealPlan
 */
@RequireLogin
public class DeleteMealPlanReq extends Delete<Void> {
    public static final int ID = 559;
    
    private String planId;

    public DeleteMealPlanReq(String planId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.planId = planId;
    }

    @Override
    protected String getApiPath() {
        // %s inserts the plan id unchanged; a null id becomes "null" in the path.
        return String.format(Locale.CHINA, "/user-food/meal-prep/%s", planId);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
