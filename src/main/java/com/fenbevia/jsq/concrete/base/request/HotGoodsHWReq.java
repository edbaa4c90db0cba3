/*
 * Fetches the goods-hw hot list in a single v3 GET that requires login and may load from cache,
 * turning each JSON element into a HotGoodsHW for the list observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.HotGoodsHW;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class HotGoodsHWReq extends ListGet<HotGoodsHW> {
    public static final int ID = 73;

    public HotGoodsHWReq(OnFailSessionObserver2 loginFailLoader, OnParseObserver2<? super List<HotGoodsHW>> outputOutputListener) {
        // The load observer slot is always null here; callers can supply only the session-failure
        // and parse observers.
        super(ID, loginFailLoader, null, outputOutputListener);
    }

    @Override
    protected HotGoodsHW parseElement(JSONObject object) throws JSONException {
        return new HotGoodsHW(object);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected String getApiPath() {
        return "/hot/goods-hw";
    }
}
