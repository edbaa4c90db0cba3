/*
 * Loads pages of ExperienceItem entries from the grass recommendation path under login, marked for
 * cache loading. It keeps RecommendReq's paging and changes only the element parser and the path.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class GrassReq extends RecommendReq {

    public GrassReq() {
        super();
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected ExperienceItem parseElement(JSONObject object) throws JSONException {
        return new ExperienceItem(object);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/grass";
    }
}
