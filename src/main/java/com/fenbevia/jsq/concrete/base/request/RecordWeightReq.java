/*
 * Posts a body weight to "/weight". The kilogram value given at construction is turned into an
 * integer only when buildBody runs, and the Void result means reply data is not parsed.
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

/**
 * 记录体重
 */
@RequireLogin
public class RecordWeightReq extends Post<Void> {

    public static final int ID = 104;

    private BigDecimal weightKg;    // 体重（千克）

    /**
     * Short form without session-failure or load observers; both go to the full constructor as
     * null.
     */
    public RecordWeightReq(BigDecimal weightKg, OnParseObserver2<? super Void> resultObserver) {
        this(weightKg, null, null, resultObserver);
    }

    public RecordWeightReq(BigDecimal weightKg, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        this.weightKg = weightKg;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        // Moving the point three places turns kilograms into an integer, so 62.5 becomes 62500.
        // intValue drops digits past the third decimal, so 62.5007 also gives 62500. A null weight
        // fails here.
        jo.put("weight", weightKg.movePointRight(3).intValue());
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/weight";
    }

}
