/*
 * Posts a v2 check-in and parses the reply into a CheckIn. It adds no body fields of its own and
 * takes no date. It shares the /check-in path with the older request and differs in the v2 version
 * segment; no load observer is passed.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.CheckIn;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡接口 v2。
 */
@RequireLogin
public class CheckInReqV2 extends Post<CheckIn> {

    public static final int ID = 951;

    public CheckInReqV2(OnFailSessionObserver2 fo, OnParseObserver2<? super CheckIn> o2) {
        super(ID, fo, null, o2);
    }

    @Override
    protected CheckIn parseJson(JSONObject jsonObject) throws JSONException {
        return new CheckIn(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/check-in";
    }
}
