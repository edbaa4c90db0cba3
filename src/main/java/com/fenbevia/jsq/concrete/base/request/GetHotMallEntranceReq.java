/*
 * Fetches the home page's shopping entrance data from /hot/mallEntrance on API version v2 and
 * wraps the response object in a HotMallEntrance.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.HotMallEntrance;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取首页电商入口信息 <br>
 */
@RequireLogin
public class GetHotMallEntranceReq extends Get<HotMallEntrance> {

    /**
     * Request id given to the base class.
     */
    public static final int ID = 48;

    public GetHotMallEntranceReq(OnParseObserver2<? super HotMallEntrance> onParse) {
        // The short form passes no session-failure or load observers.
        this(null, null, onParse);
    }

    public GetHotMallEntranceReq(OnFailSessionObserver2 onFailSession,
                                 OnLoadObserver2 onLoad,
                                 OnParseObserver2<? super HotMallEntrance> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected HotMallEntrance parseJson(final JSONObject joObj) throws JSONException {
        // The whole response object goes to the HotMallEntrance constructor, which does the field
        // reading.
        return new HotMallEntrance(joObj);
    }

    @Override
    protected String getApiVersion() {
        // Overrides the version the base class would use, so this call targets v2.
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/hot/mallEntrance";
    }
}
