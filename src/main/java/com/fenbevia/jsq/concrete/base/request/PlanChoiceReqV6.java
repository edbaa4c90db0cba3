/*
 * Fetches plan categories from v6 of /planCommon/plan-classify and parses the whole reply into one
 * PlanChoiceClassifyData, where the v2 PlanChoiceReq gets a list of PlanChoice. The two classes
 * share ID 84 and the path; only the API version and the parsed type differ.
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

/**
 * 方案选择类别获取
 */
@RequireLogin
public class PlanChoiceReqV6 extends Get<PlanChoiceClassifyData> {

    public static final int ID = 84;

    public PlanChoiceReqV6(OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        this(null, null, parseObserver);
    }

    public PlanChoiceReqV6(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 onLoadObserver,
                           OnParseObserver2<? super PlanChoiceClassifyData> parseObserver) {
        super(ID, failSessionObserver, onLoadObserver, parseObserver);
    }

    @Override
    protected PlanChoiceClassifyData parseJson(JSONObject jo) throws JSONException {
        // The whole response object goes to PlanChoiceClassifyData at once, rather than being read
        // element by element as the ListGet subclasses do.
        return new PlanChoiceClassifyData(jo);
    }

    @Override
    protected String getApiVersion() {
        return "v6";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/plan-classify";
    }
}
