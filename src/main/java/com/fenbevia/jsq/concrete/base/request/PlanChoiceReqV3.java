/*
 * GET request for plan classification data, sent to path "/planCommon/plan-classify" with API
 * version "v3". The code is 0x54. parseJson wraps the returned JSON data object in
 * PlanChoiceClassifyData.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class PlanChoiceReqV3 extends Get<PlanChoiceClassifyData> {
    /**
     * Request code passed to the Get base with every instance.
     */
    public static final int PLAN_CHOICE_REQUEST_CODE = 0x54;
    /**
     * Convenience form with no fail or load observer, only the parse observer.
     */
    public PlanChoiceReqV3(OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        this(null, null, parseObserver);
    }

    public PlanChoiceReqV3(OnFailSessionObserver2 failedObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        super(PLAN_CHOICE_REQUEST_CODE, failedObserver, loadObserver, parseObserver);
    }

    @Override
    protected PlanChoiceClassifyData parseJson(JSONObject data) throws JSONException {
        return new PlanChoiceClassifyData(data);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/plan-classify";
    }
}
