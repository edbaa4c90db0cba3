/*
 * Binds a Taobao pid by POSTing to a path that contains the pid; the response body is ignored, and
 * null is handed on as the result.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// 用户绑定淘宝 Pid

@RequireLogin
public class PidBindReq extends Post<Void> {
    public static final int ID = 123;

    private String pid;

    public PidBindReq(String pid, OnParseObserver2<? super Void> resultObserver) {
        super(ID, null, null, resultObserver);
        this.pid = pid;
    }

    @Override
    protected String getApiPath() {
        // A pid of abc gives /taobao/bind/abc; the body is left to Post, since buildBody is not
        // overridden here.
        return String.format(Locale.CHINA, "/taobao/bind/%s", pid);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
