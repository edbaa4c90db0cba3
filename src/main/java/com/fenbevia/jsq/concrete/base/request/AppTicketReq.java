/*
 * Fetches an app ticket string from /wm/ticket for a logged-in session and hands it to the parse
 * observer; the class is marked deprecated.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@RequireLogin
public class AppTicketReq extends Get<String> {
    public static final int ID = 712;

    public AppTicketReq() {
        this(null);
    }

    public AppTicketReq(OnParseObserver2<? super String> parseObserver) {
        this(null, null, parseObserver);
    }

    public AppTicketReq(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver,
                        OnParseObserver2<? super String> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);
    }

    @Override
    protected String parseJson(JSONObject response) throws JSONException {
        // A missing appTicket key yields an empty string rather than an exception.
        return response.optString("appTicket", "");
    }

    @Override
    public void onParseSuccess(String data) {
        // Only forwards to the base implementation, so the observer receives exactly the parsed
        // ticket.
        super.onParseSuccess(data);
    }

    @Override
    protected String getApiPath() {
        return "/wm/ticket";
    }

}
