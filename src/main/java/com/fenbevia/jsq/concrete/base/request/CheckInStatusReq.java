/*
 * Asks by GET whether the user has checked in on a given day and reduces the answer to a Boolean.
 * The day is kept from construction and written as a zero-padded yyyy-MM-dd "date" query parameter
 * when the URL is built. The response's "status" field decides the result.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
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
 * 检查打卡情况。
 */
@CacheLoad
@RequireLogin
public class CheckInStatusReq extends Get<Boolean> {

    public static final int ID = 1023;
    private LocalDate date;

    public CheckInStatusReq(LocalDate date, OnParseObserver2<? super Boolean> o) {
        // The short form leaves the fail and load observers null.
        this(date, null, null, o);
    }

    public CheckInStatusReq(LocalDate date, OnFailSessionObserver2 fo, OnLoadObserver2 lo, OnParseObserver2<? super Boolean> o2) {
        super(ID, fo, lo, o2);
        this.date = date;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Appends to the parent's list so its parameters stay in the URL. date must be non-null
        // here, since its parts are read to build the value.
        List<NameValueParams> l = super.getUrlParams();
        l.add(
                new NameValueParams(
                        "date",
                        String.format(
                                Locale.CHINA,
                                "%04d-%02d-%02d",
                                date.getYear(), date.getMonthValue(), date.getDayOfMonth()
                        )
                )
        );
        return l;
    }

    @Override
    protected Boolean parseJson(JSONObject jsonObject) throws JSONException {
        // Only status 1 counts as checked in. A missing field defaults to 0 and gives false, and
        // any other number, such as 2, also gives false.
        return jsonObject.optInt("status", 0) == 1;
    }

    @Override
    protected String getApiPath() {
        return "/check-in/status";
    }
}
