/*
 * Supplies PageLoader with the weight-with-BMI list path and a parser that turns one JSON element
 * into a WeightListBMI. It declares no ID or constructor, so Java's default constructor calls
 * PageLoader's no-argument one.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.WeightListBMI;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class WeightListBMIReq extends PageLoader<WeightListBMI> {
    @Override
    protected WeightListBMI parseElement(JSONObject jsonObject) throws JSONException {
        return new WeightListBMI(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/weight/list-bmi";
    }
}
