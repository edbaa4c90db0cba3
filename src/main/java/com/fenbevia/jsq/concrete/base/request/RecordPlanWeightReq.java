/*
 * Sets the weight for one day of a plan, identified by id, with a PUT to "/planCommon/weight". The
 * constructor stores the id, date and weight, and buildBody turns them into a JSON body. The reply
 * produces no value.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * 方案体重
 */
@RequireLogin
public class RecordPlanWeightReq extends Put<Void> {

    public static final int ID = 2300;

    private LocalDate date;
    private BigDecimal weight;
    private String id;

    public RecordPlanWeightReq(String id, LocalDate date, BigDecimal weight, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        this.id = id;
        this.date = date;
        this.weight = weight;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        // Zero-pads each part, so month 3 and day 7 end in "-03-07"; a null date throws here
        // rather than in the constructor.
        jo.put("day", String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        // US symbols force "." as the decimal separator whatever the device locale. "0.##" keeps
        // at most two decimals and drops trailing zeros, so 62.0 gives "62" and 62.456 gives
        // "62.46". The weight is sent as a string.
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        jo.put("weight", df.format(weight.doubleValue()));
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        // The result type is Void, so nothing is built from the data object.
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/weight";
    }

}
