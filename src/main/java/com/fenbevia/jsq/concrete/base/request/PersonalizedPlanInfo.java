/*
 * Loads the user's personalized diet plan settings with a GET and hands them to the result
 * observer as a PlanChoice parsed from the response JSON.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

// 获取用户个性化饮食方案配置信息
@RequireLogin
public class PersonalizedPlanInfo extends Get<PlanChoice> {
    public static final int ID = 436;

    public PersonalizedPlanInfo(OnParseObserver2<? super PlanChoice> resultObserver) {
        // No fail-session or load observer is passed; both of those slots are null.
        super(ID, null, null, resultObserver);
    }

    @Override
    protected PlanChoice parseJson(JSONObject jsonObject) throws JSONException {
        return new PlanChoice(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/privatePlan/personalized-plan-info";
    }
}
