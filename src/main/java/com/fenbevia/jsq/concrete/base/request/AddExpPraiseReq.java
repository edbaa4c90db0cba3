/*
 * Sends a praise value for an experience by POSTing experienceId and praise to
 * /recommend/praiseExperience. parseJson returns null, so no reply data is kept.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddExpPraiseReq extends Post<Void> {
    public static final int ID = 55;

    private String experienceId;
    private int praise;

    public AddExpPraiseReq(String experienceId, int praise, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);

        this.experienceId = experienceId;
        this.praise = praise;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("experienceId", experienceId);
        // praise is sent as the exact int given to the constructor, with no range check.
        jsonObject.put("praise", praise);

        return jsonObject.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/recommend/praiseExperience";
    }
}
