/*
 * Pages through diet records with their calories from version 2 of "/cal/view/tab", turning each
 * element of a page into a RecordBean. It carries the @CacheLoad and @RequireLogin markers.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.RecordBean;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取饮食记录及热量
 */
@CacheLoad
@RequireLogin
public class RecordReq extends PageLoader<RecordBean> {

    @Override
    protected RecordBean parseElement(JSONObject joData) throws JSONException {
        return new RecordBean(joData);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/cal/view/tab";
    }
}
