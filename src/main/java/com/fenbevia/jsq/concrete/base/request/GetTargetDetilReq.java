/*
 * Fetches the user's recommended nutrient information from /user/recommend-nutrition on API
 * version v4 and wraps the response object in a TargetLevelDetail.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func: 获取用户的推荐营养元素信息 <br>
 */
@RequireLogin
public class GetTargetDetilReq extends Get<TargetLevelDetail> {
    public static final int ID = 56;

    public GetTargetDetilReq(OnParseObserver2<? super TargetLevelDetail> onParse) {
        // Delegates with no session-failure or load observers.
        this(null, null, onParse);
    }

    public GetTargetDetilReq(OnFailSessionObserver2 onFailSession,
                             OnLoadObserver2 onLoad, OnParseObserver2<? super TargetLevelDetail> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected TargetLevelDetail parseJson(JSONObject joObj) throws JSONException {
        return new TargetLevelDetail(joObj);
    }

    @Override
    protected String getApiVersion() {
        // Overrides the base version so this call targets v4.
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/user/recommend-nutrition";
    }
}
