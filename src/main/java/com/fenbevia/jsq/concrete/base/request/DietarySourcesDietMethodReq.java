/*
 * Sends a PUT that replaces the user's diet method list and dietary source value in one JSON body.
 * The reply carries nothing the app reads, so parsing yields null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改饮食类型和饮食方式类型
 */
@RequireLogin
public class DietarySourcesDietMethodReq extends Put<Void> {
    public static final int ID = 967;

    private final int dietarySources;
    private final List<Integer> diet;

    public DietarySourcesDietMethodReq(List<Integer> diet, int dietarySources, OnParseObserver2<? super Void> observer) {
        // Fail-session and load observers are passed as null, so only the parse observer is
        // attached.
        super(ID, null, null, observer);
        this.dietarySources = dietarySources;
        this.diet = diet;
    }

    @Override
    protected Void parseJson(JSONObject result) throws JSONException {
        // The response content is discarded; null is the parsed result handed on.
        return null;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        // The list is sent as a JSON array under the key dietMethod, so a list holding 1 and 3
        // goes out as [1,3].
        json.put("dietMethod", new JSONArray(diet));
        json.put("dietarySources", dietarySources);
        return json.toString();
    }

    @Override
    protected String getApiPath() {
        return "/user/dietary-sources-diet-method";
    }
}
