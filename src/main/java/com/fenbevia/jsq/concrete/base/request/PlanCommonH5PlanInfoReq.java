/*
 * Fetches one plan's detail from v2 of /planCommon/h5-plan-info, names the plan in a systemId URL
 * parameter and parses the reply into H5PlanInfo. Only a parse observer can be given; the
 * session-failure and load observers are always null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.H5PlanInfo;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划详情接口
 */
@RequireLogin
public class PlanCommonH5PlanInfoReq extends Get<H5PlanInfo> {

    public static final int ID = 377;

    private final String systemPlanId;

    public PlanCommonH5PlanInfoReq(String systemPlanId, OnParseObserver2<? super H5PlanInfo> parseObserver) {
        super(ID, null, null, parseObserver);
        this.systemPlanId = systemPlanId;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Appends to the list the Get base returns, so that list must accept add. The plan id is
        // sent under the key systemId, not systemPlanId.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("systemId", systemPlanId));
        return params;
    }

    @Override
    protected H5PlanInfo parseJson(JSONObject jo) throws JSONException {
        return new H5PlanInfo(jo);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/h5-plan-info";
    }
}
