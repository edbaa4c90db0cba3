/*
 * Fetches the home-page plan with a GET to version v3 of "/planCommon/home-page" and turns the
 * JSON reply into a MainPagePlan. The three constructors chain down to the last one, which hands
 * the request ID and observers to Get; any observer the caller leaves out is filled with null on
 * the way.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class MainPagePlanReq extends Get<MainPagePlan> {
    /**
     * Request ID that the full constructor hands to Get.
     */
    public static final int ID = 1070;

    public MainPagePlanReq(OnParseObserver2<? super MainPagePlan> onParseObserver2) {
        // Only a parse observer is given, so the fail and load observers stay null.
        this(null, onParseObserver2);
    }

    public MainPagePlanReq(OnFailSessionObserver2 onFailSessionObserver2, OnParseObserver2<? super MainPagePlan> onParseObserver2) {
        this(onFailSessionObserver2,null,onParseObserver2);
    }

    public MainPagePlanReq(OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2,
                           OnParseObserver2<? super MainPagePlan> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
    }

    @Override
    protected MainPagePlan parseJson(JSONObject obj) throws JSONException {
        // The whole reply object goes to MainPagePlan, so a single plan is returned rather than a
        // list.
        return new MainPagePlan(obj);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/home-page";
    }
}
