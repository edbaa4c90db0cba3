/*
 * Pages through new-follower messages from /msg/viewFocus and creates one NewFocusBean from each
 * element; paging and parameters come from PageLoader.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.NewFocusBean;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-新关注
 */
@CacheLoad
@RequireLogin
public class NewFocusReq extends PageLoader<NewFocusBean> {

    /**
     * Forwards straight to PageLoader, so loading the first page is unchanged from the base class.
     */
    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected NewFocusBean parseElement(JSONObject dataJson) throws JSONException {
            return new NewFocusBean(dataJson);
        }

    @Override
    protected String getApiPath() {
        return "/msg/viewFocus";
    }
}
