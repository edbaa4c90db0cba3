/*
 * Removes experiences from a collection with a PUT to "/homePage/moveCollectExperience", sending
 * the collection id and the experience ids. Only a result observer is accepted, and reply data is
 * not parsed.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收藏
 */
@RequireLogin
public class RemoveCollectReq extends Put<Void> {

    public static final int ID = 69;

    private List<String> list = new ArrayList<>();
    private String collectFileId;

    public RemoveCollectReq(List<String> list, String collectFileId, OnParseObserver2<? super Void> resultObserver) {
        super(ID, null, null, resultObserver);
        this.collectFileId = collectFileId;
        // Copies the ids, so later changes to the caller's list do not alter the body; a null list
        // throws here.
        this.list.addAll(list);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("collectFileId", collectFileId);
        JSONArray array = new JSONArray();
        // Ids are sent in the caller's order, with any duplicates kept as given.
        for (String str : list) {
            array.put(str);
        }
        jo.put("experienceIds", array);
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/homePage/moveCollectExperience";
    }
}
