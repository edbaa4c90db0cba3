/*
 * Requests discussion data for one experience by GET and parses the response object into a
 * DiscussMessageBean. The experience id is fixed at construction and added to the URL together
 * with a hard-coded page window. It shares its API path with DiscussReq but is a single request
 * rather than a paged loader.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DiscussMessageBean;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看更多讨论
 */
@RequireLogin
public class DiscussOtherReq extends Get<DiscussMessageBean> {
    public static final int ID=48;
    private String experienceId;
    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // A null experienceId is placed in the parameter list as is.
        params.add(new NameValueParams("experienceId", experienceId));
        // Paging is pinned: pageNum 0 and pageSize 1 are sent on every call, so this request asks
        // for only the first entry.
        params.add(new NameValueParams("pageNum", "0"));
        params.add(new NameValueParams("pageSize", "1"));
        return params;
    }


    public DiscussOtherReq(String experienceId, OnParseObserver2<? super DiscussMessageBean> observer) {
        // Convenience form that attaches neither a fail-session nor a load observer.
        this(experienceId, null, null, observer);
    }

    public DiscussOtherReq(String experienceId, OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super DiscussMessageBean> observer) {
        super(ID, onFailSessionObserver, onLoadObserver, observer);
        this.experienceId=experienceId;
    }


    @Override
    protected DiscussMessageBean parseJson(JSONObject json) throws JSONException {
        return new DiscussMessageBean(json);
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/discuss/checkDiscuss2";
    }


}
