/*
 * Applies a food replacement in a private plan with a PUT to "/privatePlan/replace". The id and
 * uuid given to the constructor are sent as a JSON body, and no data is parsed from the reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替换食物
 */
@RequireLogin
public class ReplaceFoodReq extends Put<Void> {

    public static final int ID = 2111;

    private String id;

    private String uuid;

    public ReplaceFoodReq(String id, String uuid, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        this.id = id;
        this.uuid = uuid;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        // Uses the same two keys that ReplaceFoodListReq sends as URL parameters. With org.json, a
        // null value removes the key instead of writing null.
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        jo.put("uuid", uuid);
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/privatePlan/replace";
    }
}
