/*
 * Pages through the user's detection history at "/detect/record", turning each element of a page
 * into a MealRecord. Paging and the rest of the request come from PageLoader; only the path and
 * element parsing are set here.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealRecord;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录 - API
 */
@RequireLogin
@CacheLoad
public class MealRecordReq extends PageLoader<MealRecord> {
    @Override
    protected MealRecord parseElement(JSONObject obj) throws JSONException {
        return new MealRecord(obj);
    }

    @Override
    protected String getApiPath() {
        return "/detect/record";
    }
}
