/*
 * Loads the user's collected items from /homePage/personalCollect. parseBody turns the body into a
 * JSONArray through parseJsonArray and wraps each element in a CollectionBean, keeping the
 * server's order.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取收藏列表
 */
@RequireLogin
public class GetCollectListReq extends ListGet<CollectionBean> {

    public static final int ID = 60;

    public GetCollectListReq(OnParseObserver2<? super List<CollectionBean>> onParse) {
        this(null, null, onParse);
    }

    public GetCollectListReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super List<CollectionBean>> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected CollectionBean parseElement(JSONObject joItem) throws JSONException {
        // This class's parseBody does not call this method and builds the beans itself.
        return null;
    }

    @Override
    protected List<CollectionBean> parseBody(String body) throws JSONException {
        List<CollectionBean> collectList = new ArrayList<>();
        JSONArray jaItem = parseJsonArray(body);
        for (int i = 0; i < jaItem.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so one bad
            // entry fails the whole parse instead of being skipped. An empty array gives an empty
            // list.
            collectList.add(new CollectionBean(jaItem.getJSONObject(i)));
        }
        return collectList;
    }

    @Override
    protected String getApiPath() {
        return "/homePage/personalCollect";
    }
}
