/*
 * Marks a plan as finished by sending a PUT to "/planCommon/accomplish/<planId>". The plan ID is
 * kept from the constructor and read only when the path is built. The reply carries nothing the
 * caller uses, so parsing yields null.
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
public class ManualFinishPlanReq extends Put<Void> {
    public static final int ID = 2035;
    private String planId;

    public ManualFinishPlanReq(String planId,
                               OnFailSessionObserver2 onFailSessionObserver2,
                               OnLoadObserver2 onLoadObserver2,
                               OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.planId = planId;
    }

    @Override
    protected String getApiPath() {
        // The plan ID is inserted as it stands; a null ID becomes the text "null" in the path.
        return String.format(Locale.CHINA, "/planCommon/accomplish/%s", planId);
    }

    @Override
    protected Void parseJson(JSONObject obj) throws JSONException {
        // The result type is Void, so observers always receive null.
        return null;
    }
}
