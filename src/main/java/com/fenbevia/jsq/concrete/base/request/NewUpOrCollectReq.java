/*
 * Pages through like-or-collect messages from /msg/getCollectMsgList and builds one
 * UpOrCollectBean from each element, leaving paging to PageLoader.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.UpOrCollectBean;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-新赞或收藏
 */
@CacheLoad
@RequireLogin
public class NewUpOrCollectReq extends PageLoader<UpOrCollectBean> {

    /**
     * Simply calls the base implementation, so it adds nothing to how the first page is loaded.
     */
    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected UpOrCollectBean parseElement(JSONObject dataJson) throws JSONException {
        return new UpOrCollectBean(dataJson);
    }


    @Override
    protected String getApiPath() {
        return "/msg/getCollectMsgList";
    }

}
