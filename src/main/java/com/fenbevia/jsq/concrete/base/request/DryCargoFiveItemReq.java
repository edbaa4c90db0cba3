/*
 * Loads a fixed preview of dry-cargo list entries for one experience. It reuses RecommendReq's
 * loading and turns each element into an ExperienceItem. Its addPageParams override writes page 0,
 * size 5 and the experience id, so each call sends the same window.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class DryCargoFiveItemReq extends RecommendReq{
    private String experienceId;

    public DryCargoFiveItemReq(String experienceId) {
        this.experienceId = experienceId;
    }

    @Override
    protected ExperienceItem parseElement(JSONObject element) throws JSONException {
        return new ExperienceItem(element);
    }

    @Override
    protected void addPageParams(List<NameValueParams> params) {
        // The parent version is not called, so these fixed values stand in for its paging
        // parameters: every load asks for page 0 with 5 items.
        params.add(new NameValueParams("pageNum", String.valueOf(0)));
        params.add(new NameValueParams("pageSize", String.valueOf(5)));
        params.add(new NameValueParams("experienceId", experienceId));
    }

    @Override
    protected String getApiPath() {
        return "/recommend/dry-cargo-list";
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }
}
