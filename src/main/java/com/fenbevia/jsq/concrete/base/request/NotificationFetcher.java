/*
 * Loads the latest announcement with a GET to /anno/latest and hands it to the result observer as
 * a Notification built from the response JSON.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Notification;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class NotificationFetcher extends Get<Notification> {

    /**
     * Request identifier that both constructors hand to the Get base class.
     */
    public static final int ID = 201;

    public NotificationFetcher(OnParseObserver2<? super Notification> resultObserver) {
        // Shorthand that leaves out the fail-session and load observers by passing null for both.
        this(null, null, resultObserver);
    }

    public NotificationFetcher(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Notification> resultObserver) {
        super(ID, failSessionObserver, loadObserver, resultObserver);
    }

    @Override
    protected String getApiPath() {
        return "/anno/latest";
    }

    @Override
    protected Notification parseJson(JSONObject jsonObject) throws JSONException {
        return new Notification(jsonObject);
    }
}
