/*
 * Posts a change that adds a batch of articles to one folder or removes them from it; nothing from
 * the response is handed back. The constructor copies the article ids into its own list. buildBody
 * writes them as a JSON array next to the folder id and the ifEnshrine value.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @desc: 收藏、取消收藏文章。
 */

@RequireLogin
public class CollectReq extends Post<Void> {

    public static final int ID = 61;

    /**
     * Owned by this request, so later edits to the caller's list do not reach the body.
     */
    private List<String> list = new ArrayList<>();
    private String collectFilesId;
    private int ifEnshrine;

    /**
     * @param list           文章ID列表
     * @param collectFilesId 收藏夹ID
     * @param ifEnshrine     是否收藏
     */
    public CollectReq(List<String> list, String collectFilesId, int ifEnshrine, OnParseObserver2<? super Void> o2) {
        super(ID, null, null, o2);
        // list must be non-null or addAll throws. An empty list sends an empty articleIds array.
        this.list.addAll(list);
        this.collectFilesId = collectFilesId;
        this.ifEnshrine = ifEnshrine;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        // Ids keep their order, so ["a","b"] gives {"articleIds":["a","b"],...}. A null
        // collectFilesId makes put drop that key.
        for (String a : list) {
            jsonArray.put(a);
        }

        json.put("articleIds", jsonArray);
        json.put("collectFilesId", collectFilesId);
        json.put("ifEnshrine", ifEnshrine);
        return json.toString();
    }

    @Override
    protected String getApiPath() {
        return "/recommend/collectExperience";
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        // Always null, because the caller needs only success or failure.
        return null;
    }
}
