/*
 * Follows a user by POSTing to a v1 path that carries the user id. No body is built here, and
 * parseJson returns null, so the reply is discarded.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddFocusReq extends Post<Void> {
    public static final int ID = 50;

    private String userId;

    public AddFocusReq(String userId, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.userId = userId;
    }

    @Override
    protected String getApiPath() {
        // The %s placeholder inserts the user id as it is, so a null id becomes the text null in
        // the path.
        return String.format(Locale.CHINA, "/focus/addFins/%s", userId);
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }
}
