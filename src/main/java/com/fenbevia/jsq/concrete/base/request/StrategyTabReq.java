/*
 * Pages through the weight-loss tip categories at /weight-loss-tip/classify, parsing each JSON
 * element into a StrategyTab. It adds no URL parameters or observers of its own and relies on what
 * the base PageLoader provides.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.StrategyTab;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class StrategyTabReq extends PageLoader<StrategyTab> {
    @Override
    protected StrategyTab parseElement(JSONObject jsonObject) throws JSONException {
        return new StrategyTab(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/weight-loss-tip/classify";
    }
}
