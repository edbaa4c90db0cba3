/*
 * Posts a click on one banner to /banner/click/{bannerId}; the id travels in the path, and the
 * Void parse result is always null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class BannerClickReq extends Post<Void> {

    public static final int ID = 2013;

    private String bannerId;

    /**
     * Convenience form with no fail-session, load or parse observers, for when the outcome of the
     * click report is not needed.
     */
    public BannerClickReq(String bannerId) {
        this(bannerId, null, null, null);
    }

    public BannerClickReq(String bannerId, OnFailSessionObserver2 failSessionObserver,
                          OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);
        this.bannerId = bannerId;
    }

    @Override
    protected Void parseJson(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        // For example, bannerId "7" gives /banner/click/7.
        return String.format(Locale.CHINA, "/banner/click/%s", bannerId);
    }

}
