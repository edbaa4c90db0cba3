/*
 * Posts a single body measurement under ID 108, using a JSON key that each subclass picks through
 * getValueKey. The constructors only store the value; buildBody later scales it to tenths under
 * that key, and parseJson discards the response.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public abstract class BaseRecordBodyDataReq extends Post<Void> {

    /**
     * Candidate results for getValueKey; BaseUpdateBodyDataByDayReq also uses the key as a path
     * segment.
     */
    public static final String VALUE_KEY_BUST = "bust";
    public static final String VALUE_KEY_WAIST = "waist";
    public static final String VALUE_KEY_BUTTOCK = "buttock"; // 臀围key
    public static final String VALUE_KEY_THIGH_CIRCUMFERENCE = "thigh-circumference"; // 大腿围key
    public static final String VALUE_KEY_CALF_CIRCUMFERENCE = "calf-circumference"; // 小腿围key

    public static final int ID = 108;

    private BigDecimal value;

    public BaseRecordBodyDataReq(BigDecimal value, OnParseObserver2<? super Void> parseObserver) {
        this(value, null, null, parseObserver);
    }

    public BaseRecordBodyDataReq(BigDecimal value,
                                 OnFailSessionObserver2 failSessionObserver,
                                 OnLoadObserver2 loadObserver,
                                 OnParseObserver2<? super Void> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);

        this.value = value;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // value must be non-null here, or movePointRight throws NullPointerException. 62.35 is
        // sent as 623, since intValue drops the fraction after the shift.
        body.put(getValueKey(), value.movePointRight(1).intValue());
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject response) throws JSONException {
        return null;
    }

    /**
     * Names the single field in the body, e.g. VALUE_KEY_WAIST gives {"waist": 623}.
     */
    protected abstract String getValueKey();

}
