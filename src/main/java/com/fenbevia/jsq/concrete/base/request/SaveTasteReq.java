/*
 * Saves the user's taste choices with a PUT to "/user/taste", sending them as a JSON array under
 * "data". The observer-only constructor sends an empty array. No reply data is parsed.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存个性化口味
 */
@RequireLogin
public class SaveTasteReq extends Put<Void> {

    public static final int ID = 102;

    private List<String> dataList;

    public SaveTasteReq(List<String> data,OnFailSessionObserver2 onFailSessionObserver2,OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        // Keeps the caller's list itself, not a copy, so changes made before the body is built are
        // sent. A null list fails in buildBody.
        dataList = data;
    }

    public SaveTasteReq( OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        // With this constructor the body is {"data":[]}.
        dataList = new ArrayList<>(0);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        // Entries are added in list order, one array element each.
        for (int idx = 0; idx < dataList.size(); ++idx) {
            ja.put(dataList.get(idx));
        }
        jo.put("data", ja);
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/user/taste";
    }
}
