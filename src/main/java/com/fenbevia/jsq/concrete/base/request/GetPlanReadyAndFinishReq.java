/*
 * For one plan id, fetches the tasks still to run and those already finished from
 * /planCommon/task/<planId> and returns them as a PlanReadyAndFinish. The single constructor takes
 * a session-failure observer but passes no load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanReadyAndFinish;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:根据planId查询当前需要执行的任务以及已经完成的任务
 */
@CacheLoad
@RequireLogin
public class GetPlanReadyAndFinishReq extends Get<PlanReadyAndFinish> {
    public static final int ID = 555;
    private String planId;

    public GetPlanReadyAndFinishReq(String planId, OnFailSessionObserver2 onFailSession,
                                    OnParseObserver2<? super PlanReadyAndFinish> onParse) {
        // null fills the load-observer slot of the base constructor.
        super(ID, onFailSession, null, onParse);
        this.planId = planId;
    }

    @Override
    protected String getApiPath() {
        // For plan id "p1" the path is /planCommon/task/p1. The id is inserted without encoding.
        return String.format(Locale.CHINA, "/planCommon/task/%s", this.planId);
    }

    @Override
    protected PlanReadyAndFinish parseJson(JSONObject joObj) throws JSONException {
        return new PlanReadyAndFinish(joObj);
    }
}
