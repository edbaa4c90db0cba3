/*
 * Sends a DELETE to the v1 "/focus/deleteFins/{userId}" path, with the user id carried in the
 * path. Only a parse observer is accepted, the fail and load observers are null, and the parsed
 * result is always null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class DeleteFocusReq extends Delete<Void> {
    public static final int ID = 51;

    private String userId;

    public DeleteFocusReq(String userId, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.userId = userId;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        // %s inserts the user id unchanged; a null id becomes "null" in the path.
        return String.format(Locale.CHINA, "/focus/deleteFins/%s", userId);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
