/*
 * Defines a GET request marked @RequireLogin under ID 84 that targets version v4 of the
 * plan-classify path and builds a PlanChoiceClassifyData from the JSON reply.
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
public class PlanChoiceReqV4 extends Get<PlanChoiceClassifyData> {

    /**
     * Request identifier passed to the Get base class by both constructors.
     */
    public static final int ID = 84;

    public PlanChoiceReqV4(OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        // Passes null for the failure and load observers, so callers supply only the parse
        // observer.
        this(null, null, parseObserver);
    }

    public PlanChoiceReqV4(OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
    }

    @Override
    protected PlanChoiceClassifyData parseJson(JSONObject json) throws JSONException {
        // Parsing is left to the PlanChoiceClassifyData constructor; any JSONException it throws
        // leaves this method unchanged.
        return new PlanChoiceClassifyData(json);
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/plan-classify";
    }
}
