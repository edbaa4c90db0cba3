/*
 * Fetches the calorie statistics of one day with a GET to /analysis/date-cal-stat and parses the
 * reply into a StatDailyData. The day is held as a LocalDate and turned into the d URL parameter
 * each time getUrlParams runs. The short constructor, which leaves out the load observer, and the
 * full one differ only in the observers they register.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.StatDailyData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * 统计某天热量数据的API
 */
@CacheLoad
@RequireLogin
public class StatDailyDataReq extends Get<StatDailyData> {
    public static final int ID = 655;
    private LocalDate date;

    public StatDailyDataReq(LocalDate date, OnFailSessionObserver2 failObserver, OnParseObserver2<? super StatDailyData> parserObserver) {
        this(date, failObserver, null, parserObserver);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        // Zero-padded year-month-day, so month 3 and day 5 come out as "03" and "05". The fixed
        // locale keeps the digits ASCII, and a null date throws NullPointerException here rather
        // than in the constructor.
        String str = String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        list.add(new NameValueParams("d", str));
        return list;
    }

    public StatDailyDataReq(LocalDate date, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super StatDailyData> parserObserver) {
        super(ID, failObserver, loadObserver, parserObserver);
        this.date = date;
    }

    @Override
    protected StatDailyData parseJson(JSONObject jsonObject) throws JSONException {
        return new StatDailyData(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/analysis/date-cal-stat";
    }
}
