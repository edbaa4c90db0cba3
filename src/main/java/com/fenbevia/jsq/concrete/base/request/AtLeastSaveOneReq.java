/*
 * Saves up to five body circumference readings in one v2 post to /at-least-save-one. The
 * constructor only stores the values, and buildBody adds a key for each non-null one, so callers
 * may pass null for any measurement they lack. The empty response is discarded.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AtLeastSaveOneReq extends Post<Void> {

    public static final int ID = 326;

    private BigDecimal bust;//胸围
    private BigDecimal buttock;//臀围
    private BigDecimal waist;//腰围
    private BigDecimal thighCircumference;//大腿围
    private BigDecimal calfCircumference;//小腿围

    public AtLeastSaveOneReq(BigDecimal bust, BigDecimal buttock, BigDecimal waist,
                             BigDecimal thighCircumference, BigDecimal calfCircumference, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.bust = bust;
        this.buttock = buttock;
        this.waist = waist;
        this.thighCircumference = thighCircumference;
        this.calfCircumference = calfCircumference;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // Each reading is sent as an integer in tenths: movePointRight(1) multiplies by ten and
        // intValue drops the rest, so 85.6 becomes 856 and 85.67 also becomes 856. If every
        // reading is null, the body is the empty object {}.
        if (bust != null) {
            body.put("bust", bust.movePointRight(1).intValue());
        }
        if (buttock != null) {
            body.put("buttock", buttock.movePointRight(1).intValue());
        }
        if (waist != null) {
            body.put("waist", waist.movePointRight(1).intValue());
        }
        if (thighCircumference != null) {
            body.put("thighCircumference", thighCircumference.movePointRight(1).intValue());
        }
        if (calfCircumference != null) {
            body.put("calfCircumference", calfCircumference.movePointRight(1).intValue());
        }
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/at-least-save-one";
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
