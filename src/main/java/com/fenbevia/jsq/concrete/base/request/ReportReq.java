/*
 * Reports an experience with a POST to "/tipOff/tipOffExperience", whose JSON body carries the
 * article id, the report text and a title. Only a result observer is taken, so the session-failure
 * and load observers are null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
@RequireLogin
public class ReportReq extends Post<Void> {

    public static final int ID = 59;

    private String articleId;

    private String context;

    private String title;

    public ReportReq(String articleId, String context, String title, OnParseObserver2<? super Void> resultObserver) {
        super(ID, null, null, resultObserver);
        this.articleId = articleId;
        this.context = context;
        this.title = title;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        // org.json drops any key whose value is null, so a null title leaves "title" out of the
        // body rather than sending null.
        JSONObject jo = new JSONObject();
        jo.put("articleId", articleId);
        jo.put("context", context);
        jo.put("title", title);
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/tipOff/tipOffExperience";
    }
}
