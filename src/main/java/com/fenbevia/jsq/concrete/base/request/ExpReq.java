/*
 * Pages through the experiences the user follows. Paging and URL building are left to PageLoader;
 * this class supplies only the endpoint path and the conversion of each element into an
 * ExperienceItem.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的经验
 */
@RequireLogin
@CacheLoad
public class ExpReq extends PageLoader<ExperienceItem> {

    @Override
    protected ExperienceItem parseElement(JSONObject element) throws JSONException {
        return new ExperienceItem(element);
    }

    @Override
    protected String getApiPath() {
        return "/focus/focusExperience";
    }
}
