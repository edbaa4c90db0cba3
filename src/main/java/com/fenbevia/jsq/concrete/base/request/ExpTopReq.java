/*
 * Sends a top-placement change for one experience by PUT. The experience id and the option value
 * travel in the path rather than in a body, and the reply parses to null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 置顶经验
 */
@RequireLogin
public class ExpTopReq extends Put<Void> {
    public static final int ID = 77 ;
    private String experienceId;
    private int option ;

    @Override
    protected String getApiPath() {
        // Both values become path segments; for example, id abc and option 1 give
        // /discuss/ex-top/abc/1. A null id appears as the text null.
        return String.format(Locale.CHINA,"/discuss/ex-top/%s/%s",experienceId,String.valueOf(option));
    }

    public ExpTopReq(String experienceId, int option, OnParseObserver2<? super Void> observer) {
        super(ID, null, null, observer);
        this.experienceId=experienceId;
        this.option=option;
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }
}
