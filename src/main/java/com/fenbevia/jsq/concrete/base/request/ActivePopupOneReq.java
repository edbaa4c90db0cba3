/*
 * Fetches a single active popup with a GET to /active-popup/one and builds a Banner from the JSON
 * reply. The query holds the superclass's parameters plus the app version code and a fixed os
 * value.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ActivePopupOneReq extends Get<Banner> {
    public static final int ID = 51;

    public ActivePopupOneReq(OnParseObserver2<? super Banner> parseObserverBase) {
        super(ID, null, null, parseObserverBase);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        // The two parameters are appended to the list the superclass builds rather than replacing
        // it, so that list must accept additions. The value of v is the app's version code written
        // as a decimal string.
        List<NameValueParams> parameters = super.getUrlParams();

        parameters.add(new NameValueParams("v", String.valueOf(AppManager.getInstance().getVersionCode())));
        parameters.add(new NameValueParams("os", "android"));

        return parameters;
    }

    @Override
    protected Banner parseJson(JSONObject jsonObject) throws JSONException {
        return new Banner(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/active-popup/one";
    }
}
