/*
 * Reports a share of one weight-loss tip with a PUT to /weight-loss-tip/shareCount/ followed by
 * the share id, and yields no parsed result since parseJson returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class StrategyShareCountReq extends Put<Void> {
    public static final int ID = 4;
    private String shareId;

    public StrategyShareCountReq(String shareId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parserObserver) {
        super(ID, failObserver, loadObserver, parserObserver);
        this.shareId = shareId;
    }

    @Override
    protected String getApiPath() {
        // The share id is put straight into the path by %s, so a null id ends up as the text
        // "null".
        return String.format(Locale.CHINA, "/weight-loss-tip/shareCount/%s", shareId);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
