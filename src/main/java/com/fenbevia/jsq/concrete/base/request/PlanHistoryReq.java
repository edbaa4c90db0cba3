/*
 * Pages through the user's plan history at /planCommon/history. PageLoader drives the paging, and
 * parseElement turns each JSON item into a PlanHistory.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanHistory;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class PlanHistoryReq extends PageLoader<PlanHistory> {

    @Override
    protected PlanHistory parseElement(JSONObject jo) throws JSONException {
        return new PlanHistory(jo);
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/history";
    }
}
