/*
 * Pages through the items of one collection folder and turns each row into an ExperienceItem. Each
 * page request sends the folder id as the "collectFIleId" query parameter.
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
 * 收藏夹详情列表。
 */

@RequireLogin
@CacheLoad
public class CollectExpReq extends PageLoader<ExperienceItem> {

    /**
     * Read every time the URL is built, so changing it changes which folder later pages come from.
     */
    private String collectFIleId;

    public CollectExpReq(String collectFIleId) {
        this.collectFIleId = collectFIleId;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> l = super.getUrlParams();
        l.add(new NameValueParams("collectFIleId", collectFIleId));
        return l;
    }

    /**
     * Sets the folder before restarting from the first page, so one loader can be pointed at
     * another folder and reloaded.
     */
    public void loadFirstPage(String collectFIleId) {
        this.collectFIleId = collectFIleId;
        super.loadFirstPage();
    }

    @Override
    protected String getApiPath() {
        return "/homePage/openCollectFilesById";
    }

    @Override
    protected ExperienceItem parseElement(JSONObject j) throws JSONException {
        return new ExperienceItem(j);
    }
}
