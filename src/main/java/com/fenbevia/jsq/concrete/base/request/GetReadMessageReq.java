/*
 * Fetches the red-dot badge counts from /msg/getRedPointCountList on API version v2. A fixed
 * os=android pair is added to the query, and the reply is wrapped in a RedMessageBean.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.RedMessageBean;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取小红点计数列表
 */
@RequireLogin
public class GetReadMessageReq extends Get<RedMessageBean> {
    public static final int ID = 74;

    public GetReadMessageReq(OnParseObserver2<? super RedMessageBean> onParse) {
        // Delegates with no session-failure or load observers.
        this(null, null, onParse);
    }

    public GetReadMessageReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super RedMessageBean> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlPara = super.getUrlParams();
        // Fixed platform tag appended after whatever the base class supplies.
        urlPara.add(new NameValueParams("os", "android"));
        return urlPara;
    }

    @Override
    protected RedMessageBean parseJson(JSONObject joObj) throws JSONException {
        // All field reading happens in the RedMessageBean constructor.
        return new RedMessageBean(joObj);
    }

    @Override
    protected String getApiPath() {
        return "/msg/getRedPointCountList";
    }

    @Override
    protected String getApiVersion() {
        // Overrides the base version so this call targets v2.
        return "v2";
    }
}
