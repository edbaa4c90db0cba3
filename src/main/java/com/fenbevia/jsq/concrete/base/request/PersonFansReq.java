/*
 * Pages through a user's fan list from /focus/selectMyFans, passes that user's id as userId and
 * builds an OtherMessageBean from each element.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 别人的粉丝列表
 */
@CacheLoad
@RequireLogin
public class PersonFansReq extends PageLoader<OtherMessageBean> {

    private String userId;

    public PersonFansReq(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getApiPath() {
        return "/focus/selectMyFans";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> overloadParams = super.getUrlParams();
        // The field is read at build time, so the userId stored by the last loadFirstPage(String)
        // is sent; a null id is still added as a parameter.
        overloadParams.add(new NameValueParams("userId", userId));
        return overloadParams;
    }

    public void loadFirstPage(String userId) {
        // Has to come before super.loadFirstPage() so the first page targets the new user.
        this.userId = userId;
        super.loadFirstPage();
    }

    @Override
    protected OtherMessageBean parseElement(JSONObject dataJson) throws JSONException {
        return new OtherMessageBean(dataJson);
    }
}
