/*
 * Fetches one month's summary data with a GET whose path and query both carry the year and month,
 * and parses the reply into a MonthData. The three constructors chain toward the full one, filling
 * null for any observer left out. The getters expose which month a request covers.
 * MonthGridDataReq reuses all of this with a different parser.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.MonthData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class MonthDataReq extends Get<MonthData> {
    public static final int ID = 10012;
    private int year;
    private int month;

    public MonthDataReq(int year, int month) {
        // No observers at all: the fail, load and parse observers are all null.
        this(year,month,null);
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    protected String getApiPath() {
        // %d adds no padding, so month 7 gives ".../7", not ".../07".
        return String.format(Locale.CHINA,"/analysis/%d/%d",year,month);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> nameValueParams = super.getUrlParams();
        // The year and month go out twice: once in the path and again here as query parameters, so
        // month 7 appears as "/7" and as month=7.
        nameValueParams.add(new NameValueParams("year", String.valueOf(year)));
        nameValueParams.add(new NameValueParams("month", String.valueOf(month)));
        return nameValueParams;
    }

    public MonthDataReq(int year, int month,OnParseObserver2<? super MonthData> onParseObserver2) {
        // Only a parse observer; the fail and load observers stay null.
        this(year,month,null,null,onParseObserver2);
    }

    @Override
    protected MonthData parseJson(JSONObject obj) throws JSONException {
        return new MonthData(obj);
    }

    public MonthDataReq(int year, int month,OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super MonthData> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.year = year;
        this.month = month;
    }
}
