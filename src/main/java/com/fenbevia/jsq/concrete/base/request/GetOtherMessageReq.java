/*
 * Loads another user's profile from /homePage/userInformation. The target user's id is sent as
 * query parameter userId, and an OtherMessageBean is built from the reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取个人信息
 */
@RequireLogin
public class GetOtherMessageReq extends Get<OtherMessageBean> {
    public static final int ID = 65;
    /**
     * Stays null unless the constructor taking a user id is used. Its value goes into the userId
     * parameter as given.
     */
    private String userId;

    public GetOtherMessageReq(String userId, OnParseObserver2<? super OtherMessageBean> onParse) {
        this(null, null, onParse);
        // Set after this(...) returns, since Java requires the delegating call to come first.
        this.userId = userId;
    }

    public GetOtherMessageReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super OtherMessageBean> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();
        // Appended to the base parameters rather than replacing them.
        urlParams.add(new NameValueParams("userId", userId));
        return urlParams;
    }

    @Override
    protected OtherMessageBean parseJson(JSONObject joObj) throws JSONException {
        return new OtherMessageBean(joObj);
    }

    @Override
    protected String getApiPath() {
        return "/homePage/userInformation";
    }
}
