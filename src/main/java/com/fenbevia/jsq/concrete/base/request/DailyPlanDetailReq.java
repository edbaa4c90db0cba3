/*
 * Fetches the food list for one day of a plan from "/planCommon/day-food-list" and wraps the reply
 * object in a DailyPlanDetail. The plan id and date given to the constructor become the "id" and
 * "day" query parameters, appended after whatever the base class supplies. The shorter constructor
 * passes null for the load observer.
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
import com.fenbevia.jsq.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 每日一个方案的这一天饮食情况
 */
@CacheLoad
@RequireLogin
public class DailyPlanDetailReq extends Get<DailyPlanDetail> {
    /**
     * Identifier passed to the base constructor by both constructors.
     */
    public static final int ID = 2179;

    private String planId;
    private LocalDate date;

    public DailyPlanDetailReq(String planId, LocalDate date, OnFailSessionObserver2 failObserver, OnParseObserver2<? super DailyPlanDetail> parseObserver) {
        this(planId, date, failObserver, null, parseObserver);
    }

    public DailyPlanDetailReq(String planId, LocalDate date, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super DailyPlanDetail> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.planId = planId;
        this.date = date;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/day-food-list";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // The "yyyy-MM-dd" pattern pads month and day to two digits, so month 3 and day 5 print as
        // "03" and "05"; a new formatter is built on every call.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        params.add(new NameValueParams("day", date.format(df)));
        params.add(new NameValueParams("id", planId));
        return params;
    }

    @Override
    protected DailyPlanDetail parseJson(JSONObject jsonObject) throws JSONException {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Only writes the request date to the log; the returned object is built from the reply
        // alone.
        LogUtil.d("date.format(df)： "+date.format(df));
        return new DailyPlanDetail(jsonObject);
    }
}
