/*
 * Sends a PUT that advances the welfare item with the given id to its next step and ignores the
 * reply, so the parse observer receives null on success.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class WelfareNextReq extends Put<Void> {

    public final static int ID = 343;
    private String id;

    public WelfareNextReq(String id, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
        this.id = id;
    }

    @Override
    protected String getApiPath() {
        // The id is inserted into the path as given, e.g. "7" gives /welfare/next/7.
        return String.format(Locale.CHINA, "/welfare/next/%s", id);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
