/*
 * Fetches the share content of one check-in with a GET and parses it into a CheckInShare. The
 * check-in id goes into the path itself rather than into the query, so id "abc" yields
 * "/check-in/share/abc".
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.CheckInShare;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡分享。
 */
@RequireLogin
public class CheckInShareReq extends Get<CheckInShare> {

    public static final int ID = 736;
    private String id;

    public CheckInShareReq(String id, OnParseObserver2<? super CheckInShare> o2) {
        super(ID, null, null, o2);
        this.id = id;
    }

    @Override
    protected String getApiPath() {
        return String.format(Locale.CHINA, "/check-in/share/%s", id);
    }

    @Override
    protected CheckInShare parseJson(JSONObject jsonObject) throws JSONException {
        return new CheckInShare(jsonObject);
    }
}
