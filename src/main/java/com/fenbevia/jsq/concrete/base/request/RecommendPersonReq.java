/*
 * Pages through recommended people from /focus/recommendPerson, turning each JSON element into a
 * RecommendPersonAll. It adds no URL parameters and keeps the PageLoader base's API version.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.RecommendPersonAll;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有的推荐人(已关注和未关注)
 */
@CacheLoad
@RequireLogin
public class RecommendPersonReq extends PageLoader<RecommendPersonAll> {

    @Override
    protected RecommendPersonAll parseElement(JSONObject jo) throws JSONException {
        return new RecommendPersonAll(jo);
    }

    @Override
    protected String getApiPath() {
        return "/focus/recommendPerson";
    }
}
