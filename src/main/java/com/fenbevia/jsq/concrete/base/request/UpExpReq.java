/*
 * Pages through experience items from homePage/PraiseExperienceByUserId, turning each element into
 * an ExperienceItem. It adds no URL parameters of its own.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class UpExpReq extends PageLoader<ExperienceItem> {

    public UpExpReq() {
    }

    @Override
    protected String getApiPath() {
        return "/homePage/PraiseExperienceByUserId";
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected ExperienceItem parseElement(JSONObject json) throws JSONException {
        return new ExperienceItem(json);
    }
}
