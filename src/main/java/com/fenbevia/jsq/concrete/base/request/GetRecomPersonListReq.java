/*
 * Fetches users offered as people the user may be interested in, from /focus/mayInterestPerson.
 * parseBody turns the body into a JSONArray through parseJsonArray and builds one RecommendPerson
 * per element, in server order.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.RecommendPerson;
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
 * Func:获取推荐用户信息
 */
@RequireLogin
public class GetRecomPersonListReq extends ListGet<RecommendPerson> {
    public static final int ID = 64;

    public GetRecomPersonListReq(OnParseObserver2<? super List<RecommendPerson>> onParse) {
        this(null, null, onParse);
    }

    public GetRecomPersonListReq(OnFailSessionObserver2 onFailSession,
                                 OnLoadObserver2 onLoad,
                                 OnParseObserver2<? super List<RecommendPerson>> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected RecommendPerson parseElement(JSONObject joItem) throws JSONException {
        // This class's parseBody does not call this method and builds the entries itself.
        return null;
    }

    @Override
    protected List<RecommendPerson> parseBody(String body) throws JSONException {
        List<RecommendPerson> recommendPersonList = new ArrayList<>();
        JSONArray jaItem = parseJsonArray(body);
        for (int i = 0; i < jaItem.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so one bad
            // entry fails the whole parse. An empty array gives an empty list.
            recommendPersonList.add(new RecommendPerson(jaItem.getJSONObject(i)));
        }
        return recommendPersonList;
    }

    @Override
    protected String getApiPath() {
        return "/focus/mayInterestPerson";
    }
}
