/*
 * Reports a click on an active popup by POSTing to a path that embeds the popup id. No body is
 * built here, and parseJson returns null, so the reply is discarded.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ActivePopupClickReq extends Post<Void> {
    public static final int ID = 658;
    private String id;
    public ActivePopupClickReq(String id, OnParseObserver2<? super Void> parseObserver2) {
        super(ID, null, null, parseObserver2);
        this.id = id;
    }

    @Override
    protected String getApiPath() {
        // The %s placeholder inserts the id as it is, so a null id becomes the literal text null
        // in the path.
        return String.format(Locale.CHINA, "/active-popup/click/%s", id);
    }

    @Override
    protected Void parseJson(@NonNull JSONObject json) throws JSONException {
        return null;
    }
}
