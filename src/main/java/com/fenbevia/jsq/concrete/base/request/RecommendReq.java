/*
 * Pages through recommended experience items from /recommend/recommendMain, building an
 * ExperienceItem from each element.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class RecommendReq extends PageLoader<ExperienceItem> {
    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected ExperienceItem parseElement(JSONObject jo) throws JSONException {
        return new ExperienceItem(jo);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendMain";
    }

}
