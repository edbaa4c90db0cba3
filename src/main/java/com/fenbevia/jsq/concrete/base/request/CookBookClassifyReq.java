/*
 * Pages through recipe categories from version v1 of /cook-book/classify, keeping only each row's
 * "name" as a String.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食谱分类。
 */
@RequireLogin
@CacheLoad
public class CookBookClassifyReq extends PageLoader<String> {

    @Override
    protected String getApiPath() {
        return "/cook-book/classify";
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String parseElement(JSONObject jsonObject) throws JSONException {
        // A row without a name gives an empty string rather than an error.
        return jsonObject.optString("name");
    }
}
