/*
 * Fetches the logged-in user's full list of taste preferences from /user/taste/all and turns each
 * array entry into a FoodType. ListGet supplies the list handling; this class supplies the request
 * id, the path and the per-item conversion in parseItem, which receives the parsed array and an
 * index into it.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.FoodType;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有偏好口味请求操作
 */
@RequireLogin
public class GetAllTasteReq extends ListGet<FoodType> {

    /**
     * Request id handed to the base class by every constructor.
     */
    public static final int ID = 101;

    public GetAllTasteReq(OnParseObserver2<? super List<FoodType>> onParse) {
        this(null, null, onParse);
    }

    public GetAllTasteReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad,
                          OnParseObserver2<? super List<FoodType>> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    @Deprecated
    protected FoodType parseElement(JSONObject joItem) throws JSONException {
        return null;
    }

    @Override
    protected FoodType parseItem(JSONArray jaItem, int position) throws JSONException {
        // The index becomes the FoodType's position. optJSONObject yields null instead of throwing
        // when the entry at that index is not a JSON object, so the FoodType constructor may
        // receive null.
        return new FoodType(position, jaItem.optJSONObject(position));
    }

    @Override
    protected String getApiPath() {
        return "/user/taste/all";
    }
}
