/*
 * Fetches the weekly analysis for the ISO week containing a given date and parses it together with
 * that date. getUrlParams adds the week-based year and week number to the base parameters, and
 * parseJson hands the same date to WeeklyAnalyze, so both depend on the date stored by the
 * constructor.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.WeeklyAnalyze;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.WeekFields;

/**
 * 获取周分析数据
 */
@CacheLoad
@RequireLogin
public class WeekAnalyzeReq extends Get<WeeklyAnalyze> {

    public static final int ID = 126;
    /**
     * getUrlParams calls date.get, so a null date fails when the URL is built.
     */
    private LocalDate date;

    public WeekAnalyzeReq(LocalDate date, OnFailSessionObserver2 onFailSessionObserver2, OnParseObserver2<? super WeeklyAnalyze> onParseObserver2) {
        this(date, onFailSessionObserver2, null, onParseObserver2);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();

        // y must be the week-based year, not the calendar year: 2021-01-01 is a Friday in ISO week
        // 53 of 2020, so it sends y=2020 and w=53; and 2024-12-30 is a Monday in week 1 of 2025.
        urlParams.add(new NameValueParams("y", String.valueOf(date.get(WeekFields.ISO.weekBasedYear()))));
        urlParams.add(new NameValueParams("w", String.valueOf(date.get(WeekFields.ISO.weekOfWeekBasedYear()))));
        return urlParams;
    }

    public WeekAnalyzeReq(LocalDate date, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super WeeklyAnalyze> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.date = date;
    }

    @Override
    protected WeeklyAnalyze parseJson(JSONObject jsonObject) throws JSONException {
        // The request date goes along so the parsed week knows which week it belongs to.
        return new WeeklyAnalyze(date, jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/cal/weekly-data";
    }
}
