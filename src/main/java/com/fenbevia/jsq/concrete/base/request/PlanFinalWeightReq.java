/*
 * Stores the user's final weight against a record with a PUT to /planCommon/final-weight, sending
 * id and weight as a JSON body. Nothing is read from the reply, so parseJson yields null.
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

/**
 * 记录用户最终归档的体重值
 */
@RequireLogin
public class PlanFinalWeightReq extends Put<Void> {

    public static final int ID = 2880;

    private String id;
    private BigDecimal weight;

    public PlanFinalWeightReq(String id,
                              BigDecimal weight,
                              OnFailSessionObserver2 failSessionObserver,
                              OnLoadObserver2 onLoadObserver,
                              OnParseObserver2<? super Void> parseObserver) {
        super(ID, failSessionObserver, onLoadObserver, parseObserver);
        this.id = id;
        this.weight = weight;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        // Weight is sent as a string with at most two decimals and no trailing zeros: 65.456
        // becomes "65.46" and 70 becomes "70". US symbols keep the decimal point a dot even on
        // devices whose locale uses a comma. weight must be non-null, because doubleValue is
        // called on it.
        jo.put("weight", new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(weight.doubleValue()));
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject jo) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/final-weight";
    }
}
