/*
 * Pages through experience items for one topic, sending the topic id and an ordering key as URL
 * parameters to recommend/recommendByTopic. Each element becomes an ExperienceItem.
 * loadFirstPage(String, String) replaces both values and restarts paging, so later pages keep the
 * new topic and order.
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

@CacheLoad
@RequireLogin
public class TopicHotExpReq extends PageLoader<ExperienceItem> {
    private String topicId;
    private String orderBy;

    public TopicHotExpReq(String topicId, String orderBy) {
        this.topicId = topicId;
        this.orderBy = orderBy;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();
        // Both values are appended after the base class's parameters and are sent with every page,
        // not only the first.
        urlParams.add(new NameValueParams("topicId", topicId));
        urlParams.add(new NameValueParams("orderBy", orderBy));
        return urlParams;
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendByTopic";
    }

    public void loadFirstPage(String topicId, String orderBy) {
        // Both fields change before the reload, so the first page is already requested with the
        // new topic and order.
        this.topicId = topicId;
        this.orderBy = orderBy;
        super.loadFirstPage();
    }

    @Override
    protected ExperienceItem parseElement(JSONObject json) throws JSONException {
        return new ExperienceItem(json);
    }
}
