/*
 * Marks one plan run as finished by PUT to the v2 accomplish path. It sends the plan id and, when
 * one is given, a weight as JSON, and the reply parses to null. The two constructors differ only
 * in whether a weight is supplied.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成某一次计划
 */
@RequireLogin
public class FinishPlanReq extends Put<Void> {
    public static final int ID=333;
    private String planId;
    /**
     * 0.0 serves as the marker for no weight given; the one-weightless constructor leaves it at
     * this default.
     */
    private double weight=0.0;
    public FinishPlanReq(String planId,OnParseObserver2<? super Void> observer) {
        super(ID, null, null, observer);
        this.planId=planId;
    }
    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json=new JSONObject();
        json.put("id",planId);
        // The key is added only for a non-zero weight. For example, 62.5 adds "weight":62.5, while
        // a weight of exactly 0.0, defaulted or passed in, leaves only the id in the body.
        if (weight!=0.0) json.put("weight",weight);
        return json.toString();
    }
    public FinishPlanReq(String planId, double weight, OnParseObserver2<? super Void> observer) {
        super(ID, null, null, observer);
        this.planId=planId;
        this.weight=weight;
    }

    @Override
    protected Void parseJson(JSONObject result) throws JSONException {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/accomplish";
    }
}
