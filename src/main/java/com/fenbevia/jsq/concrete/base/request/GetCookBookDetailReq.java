/*
 * Fetches one cookbook's details, putting the cookbook id into the URL path and building a
 * CookBookDetail from the response object.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.CookBookDetail;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func: 根据cookBookId查询cookBook详情 <br>
 */
@RequireLogin
public class GetCookBookDetailReq extends Get<CookBookDetail> {
    public static final int ID = 123;
    /**
     * Set only by the constructor that takes an id, and read when the path is built.
     */
    private String cookBookId;

    public GetCookBookDetailReq(String cookBookId, OnParseObserver2<? super CookBookDetail> onParse) {
        this(null, null, onParse);
        // Assigned after the delegating constructor returns, because Java requires this(...) to be
        // the first statement.
        this.cookBookId = cookBookId;
    }

    public GetCookBookDetailReq(OnFailSessionObserver2 onFailSession,
                                OnLoadObserver2 onLoad,
                                OnParseObserver2<? super CookBookDetail> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected String getApiPath() {
        // With id "42" the path becomes /cook-book/42. The id is inserted as given, without URL
        // encoding.
        return String.format(Locale.CHINA, "/cook-book/%s", this.cookBookId);
    }

    @Override
    protected CookBookDetail parseJson(JSONObject joObj) throws JSONException {
        return new CookBookDetail(joObj);
    }
}
