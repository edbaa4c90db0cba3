/*
 * Reads one saved meal plan with a GET to "/user-food/meal-prep/<planId>" and parses the reply
 * into a MealPlanDetail. ModMealPlanReq writes to this same path with a PUT. Only a full
 * constructor exists, so callers pass null for any observer they do not need.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealPlanDetail;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class MealPlanDetailReq extends Get<MealPlanDetail> {
    public static final int ID = 558;
    private String planId;

    public MealPlanDetailReq(String planId, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super MealPlanDetail> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.planId = planId;
    }

    @Override
    protected String getApiPath() {
        // The plan ID is inserted as it stands, with no escaping here.
        return String.format(Locale.CHINA, "/user-food/meal-prep/%s", planId);
    }

    @Override
    protected MealPlanDetail parseJson(JSONObject obj) throws JSONException {
        return new MealPlanDetail(obj);
    }

}
