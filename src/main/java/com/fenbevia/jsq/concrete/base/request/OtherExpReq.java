/*
 * Pages through another user's experience posts from /homePage/userExperience, sends that user's
 * id as the userId parameter and builds an ExperienceItem from each element.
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
 * 别人的经历
 */
@CacheLoad
@RequireLogin
public class OtherExpReq extends PageLoader<ExperienceItem> {

    private String userId;
    
    public OtherExpReq(String userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // userId is read each time the parameters are built, so the value stored by the latest
        // loadFirstPage(String) is the one sent.
        List<NameValueParams> overloadParams = super.getUrlParams();
        overloadParams.add(new NameValueParams("userId", userId));
        return overloadParams;
    }

    @Override
    protected String getApiPath() {
        return "/homePage/userExperience";
    }

    @Override
    protected ExperienceItem parseElement(JSONObject dataJson) throws JSONException {
        return new ExperienceItem(dataJson);
    }

    public void loadFirstPage(String userId) {
        // Must be assigned before super.loadFirstPage() so the first page is requested for the new
        // user.
        this.userId = userId;
        super.loadFirstPage();
    }
}
