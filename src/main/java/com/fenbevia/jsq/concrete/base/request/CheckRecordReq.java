/*
 * Reuses RecommendReq's paging and URL parameters for the /recommend/check-record endpoint. It
 * supplies only the path and the mapping of each row to an ExperienceItem.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡相关习惯列表。
 */
@CacheLoad
@RequireLogin
public class CheckRecordReq extends RecommendReq {


    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected String getApiPath() {
        return "/recommend/check-record";
    }

    @Override
    protected ExperienceItem parseElement(JSONObject jsonObject) throws JSONException {
        return new ExperienceItem(jsonObject);
    }
}
