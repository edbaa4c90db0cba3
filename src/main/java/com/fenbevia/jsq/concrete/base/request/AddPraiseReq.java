/*
 * Posts a praise for a discussion on behalf of a user to /discuss/addPraise, with a body holding
 * only the discussion id and the user id. No failure or loading observers are passed to Post, and
 * the parse observer receives null because the response is ignored.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddPraiseReq extends Post<Void>{
    public static final int ID = 53;

    private String discussId, userId;

    public AddPraiseReq(String discussId, String userId, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.discussId = discussId;
        this.userId = userId;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("discussId", discussId);
        object.put("userId", userId);

        return object.toString();
    }

    @Override
    protected Void parseJson(JSONObject respJson) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/discuss/addPraise";
    }
}
