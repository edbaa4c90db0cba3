/*
 * Checks whether a draw activity is open by calling /draw/check-up-draw on API version v2. The
 * app's version code goes along as query parameter v, and the reply is wrapped in a GetStart.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.GetStart;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取是否开始活动
 */
@RequireLogin
public class GetIsStartActivityReq extends Get<GetStart> {

    public static final int ID = 456;

    /**
     * The two status values for the activity: 0 for closed and 1 for open.
     */
    public final static int TAG_STATUS_CLOSE = 0;
    public final static int TAG_STATUS_OPEN = 1;

    public GetIsStartActivityReq(OnParseObserver2<? super GetStart> onParse) {
        this(null, null, onParse);
    }

    public GetIsStartActivityReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super GetStart> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();
        // The version code is sent as decimal text, so a code of 120 becomes v=120. It is appended
        // after the base parameters.
        urlParams.add(new NameValueParams("v", String.valueOf(AppManager.getInstance().getVersionCode())));
        return urlParams;
    }

    @Override
    protected GetStart parseJson(JSONObject joObj) throws JSONException {
        return new GetStart(joObj);
    }

    @Override
    protected String getApiVersion() {
        // Overrides the base version so this call targets v2.
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/draw/check-up-draw";
    }
}
