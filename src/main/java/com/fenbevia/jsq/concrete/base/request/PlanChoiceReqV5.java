/*
 * Defines a GET request with ID 84 that targets API version "v5" at path
 * "/planCommon/plan-classify". It hands the response JSON object to PlanChoiceClassifyData to
 * build the typed result for the inherited Get handling.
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
public class PlanChoiceReqV5 extends Get<PlanChoiceClassifyData> {
    public static final int ID = 84;

    public PlanChoiceReqV5(OnParseObserver2<? super PlanChoiceClassifyData> observer) {
        // Passes null for the session-failure and load observers, so callers of this constructor
        // supply only the parse observer.
        this(null, null, observer);
    }

    public PlanChoiceReqV5(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);
    }

    @Override
    protected PlanChoiceClassifyData parseJson(JSONObject data) throws JSONException {
        // Builds the result straight from the JSON object passed in; any JSONException from the
        // constructor propagates out of this method.
        return new PlanChoiceClassifyData(data);
    }

    @Override
    protected String getApiVersion() {
        return "v5";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/plan-classify";
    }
}
