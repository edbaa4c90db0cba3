/*
 * Fetches the nutrient statistics of one day with a GET to /analysis/date-nutr-stat and parses the
 * reply into a StatDailyNutriData. The LocalDate given at construction is formatted into the d URL
 * parameter whenever getUrlParams runs. The three-observer constructor forwards to the
 * four-observer one with a null load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.StatDailyNutriData;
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
 * 统计某天营养素数据的API
 */
@CacheLoad
@RequireLogin
public class StatDailyNutriDataReq extends Get<StatDailyNutriData> {
    public static final int ID = 655;
    private LocalDate date;

    public StatDailyNutriDataReq(LocalDate date, OnFailSessionObserver2 failObserver, OnParseObserver2<? super StatDailyNutriData> parserObserver) {
        this(date, failObserver, null, parserObserver);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        // Pads the year to four digits and the month and day to two, so month 3 and day 5 become
        // "03" and "05". Locale.CHINA keeps the digits ASCII regardless of the device locale, and
        // a null date fails here with NullPointerException, not at construction.
        String str = String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        list.add(new NameValueParams("d", str));
        return list;
    }

    public StatDailyNutriDataReq(LocalDate date, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super StatDailyNutriData> parserObserver) {
        super(ID, failObserver, loadObserver, parserObserver);
        this.date = date;
    }

    @Override
    protected StatDailyNutriData parseJson(JSONObject jsonObject) throws JSONException {
        return new StatDailyNutriData(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/analysis/date-nutr-stat";
    }
}
