/*
 * Sends a PUT for one plan's food data on one day, with both the plan id and the day carried in
 * the path, and parses the v2 reply into PlanDayCal. The class builds no body or URL parameters of
 * its own.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanDayCal;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日的饮食数据
 */
@RequireLogin
public class PlanDayCalReq extends Put<PlanDayCal> {

    public static final int ID = 683;

    private String planId;
    private String date;

    public PlanDayCalReq(String planId, String date, OnParseObserver2<? super PlanDayCal> parseObserver) {
        super(ID, null, null, parseObserver);
        this.planId = planId;
        this.date = date;
    }

    @Override
    protected String getApiPath() {
        // For planId "12" and date "d1" the path is "/planCommon/day-cal/12/d1"; a null value
        // would be written as "null".
        return String.format(Locale.CHINA,"/planCommon/day-cal/%s/%s", planId, date);
    }

    @Override
    protected PlanDayCal parseJson(JSONObject jo) throws JSONException {
        return new PlanDayCal(jo);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
