/*
 * Fetches the logged-in user's plan body data with a GET to /planCommon/user-weight and turns the
 * response object into a PlanBodyData. It sets no URL parameters and does not override the API
 * version, unlike the v2 and v6 requests nearby, so both come from the Get base class. Callers
 * choose one of two constructors, depending on whether they need a load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanBodyData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划体征信息请求
 */
@RequireLogin
@CacheLoad
public class PlanBodyDataReq extends Get<PlanBodyData> {

    public static final int ID = 2078;

    public PlanBodyDataReq(OnFailSessionObserver2 failSessionObserver,
                           OnParseObserver2<? super PlanBodyData> parseObserver) {
        // Shorter form for callers without a load observer; it passes null in that slot.
        this(failSessionObserver, null, parseObserver);
    }

    public PlanBodyDataReq(OnFailSessionObserver2 failSessionObserver,
                           OnLoadObserver2 onLoadObserver,
                           OnParseObserver2<? super PlanBodyData> parseObserver) {
        super(ID, failSessionObserver, onLoadObserver, parseObserver);
    }

    @Override
    protected PlanBodyData parseJson(JSONObject jo) throws JSONException {
        return new PlanBodyData(jo);
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/user-weight";
    }
}
