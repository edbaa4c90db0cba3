/*
 * Fetches one day's food list of a system plan for preview from /planCommon/preview-day-food-list,
 * names the plan and the day in URL parameters, and parses the reply into a DailyPlanDetail. The
 * plan id and day are fixed at construction, and the short constructor leaves the session-failure
 * and load observers null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DailyPlanDetail;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览计划详情饮食
 */
@CacheLoad
@RequireLogin
public class PreviewPlanFoodDetailReq extends Get<DailyPlanDetail> {

    public static final int ID = 2175;

    private String planId;
    /**
     * Day within the plan, sent as its decimal string.
     */
    private int dayNum;

    public PreviewPlanFoodDetailReq(String planId, int dayNum,
                                    OnParseObserver2<? super DailyPlanDetail> parseObserver) {
        this(planId, dayNum, null, null, parseObserver);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // For planId "s9" and dayNum 3 this appends ("dayNum", "3") and then ("systemPlanId",
        // "s9") after the base parameters. The field planId is sent under the key systemPlanId.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("dayNum", String.valueOf(dayNum)));
        params.add(new NameValueParams("systemPlanId", planId));
        return params;
    }

    public PreviewPlanFoodDetailReq(String planId, int dayNum,
                                    OnFailSessionObserver2 failSessionObserver,
                                    OnLoadObserver2 onLoadObserver,
                                    OnParseObserver2<? super DailyPlanDetail> parseObserver) {
        super(ID, failSessionObserver, onLoadObserver, parseObserver);
        this.planId = planId;
        this.dayNum = dayNum;
    }

    @Override
    protected DailyPlanDetail parseJson(JSONObject jo) throws JSONException {
        return new DailyPlanDetail(jo);
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/preview-day-food-list";
    }
}
