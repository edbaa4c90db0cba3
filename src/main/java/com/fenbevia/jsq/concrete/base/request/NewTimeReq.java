/*
 * Pages through timeline entries from /recommend/new-time, reusing RecommendReq but with its own
 * path, and builds an ExperienceItem from each element.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间轴数据
 */
@CacheLoad
@RequireLogin
public class NewTimeReq extends RecommendReq {

    @Override
    protected String getApiPath() {
        return "/recommend/new-time";
    }

    @Override
    protected ExperienceItem parseElement(JSONObject dataJson) throws JSONException {
        return new ExperienceItem(dataJson);
    }

    /**
     * Forwards unchanged to RecommendReq, so the first-page load behaves as inherited.
     */
    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }
}
