/*
 * Loads a plan's basic information from /planCommon/data. The stored id is sent as query parameter
 * id, and a PlanData is built from the reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.PlanData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取计划的基本信息
 */
@RequireLogin
public class GetPlanDataReq extends Get<PlanData> {
    public static final int ID = 873;
    /**
     * Sent under the parameter name id. Only the two-argument constructor sets it; otherwise it
     * stays null.
     */
    private String userId;

    public GetPlanDataReq(String userId, OnParseObserver2<? super PlanData> onParse) {
        this(null, null, onParse);
        // Assigned after the delegating constructor, which must run first.
        this.userId = userId;
    }

    public GetPlanDataReq(OnFailSessionObserver2 onFailSession,
                          OnLoadObserver2 onLoad, OnParseObserver2<? super PlanData> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();
        // Appended to the base parameters rather than replacing them.
        urlParams.add(new NameValueParams("id", userId));
        return urlParams;
    }

    @Override
    protected PlanData parseJson(JSONObject joObj) throws JSONException {
        return new PlanData(joObj);
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/data";
    }
}
