/*
 * Pages through new-comment messages from /msg/viewDisscuss and builds one NewDiscussBean from
 * each element's JSON; paging and parameters are left to PageLoader.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.NewDiscussBean;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-新评论
 */
@CacheLoad
@RequireLogin
public class NewDiscussReq extends PageLoader<NewDiscussBean> {
    @Override
    protected String getApiPath() {
        return "/msg/viewDisscuss";
    }

    @Override
    protected NewDiscussBean parseElement(JSONObject dataJson) throws JSONException {
        return new NewDiscussBean(dataJson);
    }

    /**
     * Only calls the inherited method, so loading the first page behaves exactly as in PageLoader.
     */
    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }
}
