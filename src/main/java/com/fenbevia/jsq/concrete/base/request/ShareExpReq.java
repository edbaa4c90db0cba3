/*
 * Sends a PUT to /recommend/forwardExperienceCount/ followed by the id, with no parsed result
 * since parseJson returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ShareExpReq extends Put<Void> {
    public static final int ID = 72;
    private String id;

    public ShareExpReq(String id, OnParseObserver2<? super Void> parserObserver) {
        super(ID, null, null, parserObserver);
        this.id = id;
    }

    @Override
    protected String getApiPath() {
        // The id is placed directly into the path through %s, so a null id becomes the text "null"
        // in the URL.
        return String.format(Locale.CHINA, "/recommend/forwardExperienceCount/%s", id);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
