/*
 * Loads the dry-cargo recommendation list through RecommendReq's paging and parses each element
 * into an ExperienceItem. loadFirstPage is overridden only to call the inherited version.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class DryCargoReq extends RecommendReq{
    @Override
    protected ExperienceItem parseElement(JSONObject element) throws JSONException {
        return new ExperienceItem(element);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/dry-cargo";
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }
}
