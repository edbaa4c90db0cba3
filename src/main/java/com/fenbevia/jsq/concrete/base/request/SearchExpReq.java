/*
 * Searches experiences page by page at "/recommend/recommendMainExperienceSearch". The current
 * search text is sent as a URL parameter, and each element is parsed into an ExperienceItem.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索经验
 */
@CacheLoad
@RequireLogin
public class SearchExpReq extends PageLoader<ExperienceItem> {

    private String search;

    public SearchExpReq(String search) {
        this.search = search;
    }


    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // The field is read on every URL build, so later pages use whatever text was last set.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("search", search));
        return params;
    }

    /**
     * Sets the text before loading, so the first page and every following page use the new query.
     * The inherited no-argument loadFirstPage reuses the old text.
     */
    public void loadFirstPage(String search) {
        this.search=search;
        super.loadFirstPage();
    }

    @Override
    protected ExperienceItem parseElement(JSONObject joData) throws JSONException {
        return new ExperienceItem(joData);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendMainExperienceSearch";
    }
}
