/*
 * Fetches the shared data of one plan with a GET to /planCommon/data, passing the plan id as the
 * id URL parameter and parsing the reply into a SharePlanData. The three-observer constructor
 * delegates to the four-observer one with no load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.SharePlanData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享计划数据的API
 */
@RequireLogin
public class SharePlanDataReq extends Get<SharePlanData> {
    public static final int ID = 2301;
    private String planId;

    public SharePlanDataReq(String planId, OnFailSessionObserver2 failObserver, OnParseObserver2<? super SharePlanData> parserObserver) {
        this(planId, failObserver, null, parserObserver);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        // Added after the base parameters; a null planId is handed to NameValueParams as is.
        list.add(new NameValueParams("id", planId));
        return list;
    }

    public SharePlanDataReq(String planId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super SharePlanData> parserObserver) {
        super(ID, failObserver, loadObserver, parserObserver);
        this.planId = planId;
    }

    @Override
    protected SharePlanData parseJson(JSONObject jsonObject) throws JSONException {
        // The whole reply object goes to SharePlanData; no field is picked out here.
        return new SharePlanData(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/data";
    }
}
