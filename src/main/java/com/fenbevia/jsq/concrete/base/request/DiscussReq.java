/*
 * Pages through the discussion entries of one experience. PageLoader drives the paging, while this
 * class adds the experience id to each URL and turns every list element into a DiscussBeanTop.
 * Switching experiences goes through loadFirstPage(String), which replaces the id before
 * restarting paging.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DiscussBeanTop;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论
 */
@RequireLogin
@CacheLoad
public class DiscussReq extends PageLoader<DiscussBeanTop> {

    private String experienceId;

    public DiscussReq(String experienceId) {
        this.experienceId=experienceId;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        // Keeps the paging parameters from PageLoader and appends the experience id after them.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("experienceId", experienceId));
        return params;
    }

    /**
     * 将参数重置后加载第一页
     * @param experienceId  experienceId
     */
    public void loadFirstPage(String experienceId) {
        // The id is replaced before super.loadFirstPage runs, so URLs built from then on carry the
        // new experience.
        this.experienceId = experienceId;
        super.loadFirstPage();
    }

    @Override
    protected DiscussBeanTop parseElement(JSONObject element) throws JSONException {
        return new DiscussBeanTop(element);
    }

    @Override
    protected String getApiPath() {
        return "/discuss/checkDiscuss2";
    }
}
