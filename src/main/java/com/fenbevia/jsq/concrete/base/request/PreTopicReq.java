/*
 * Pages through topics from /topic/topicList, optionally filtered by name. The no-argument
 * constructor leaves topicName null, which sends no filter. loadFirstPage(String) swaps the name
 * and starts again from the first page.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取话题列表
 */
@CacheLoad
@RequireLogin
public class PreTopicReq extends PageLoader<HotTopicItem> {

    private String topicName;

    public PreTopicReq(String topicName) {
        this.topicName = topicName;
    }

    public PreTopicReq() {
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // A null name leaves out the topicName parameter entirely, while an empty string is still
        // added.
        if (topicName != null)
            params.add(new NameValueParams("topicName", topicName));
        return params;
    }

    public void loadFirstPage(String topicName) {
        // Set before reloading, so the first page of the new query carries the new name; passing
        // null clears the filter.
        this.topicName = topicName;
        super.loadFirstPage();
    }

    @Override
    protected HotTopicItem parseElement(JSONObject jo) throws JSONException {
        return new HotTopicItem(jo);
    }

    @Override
    protected String getApiPath() {
        return "/topic/topicList";
    }
}
