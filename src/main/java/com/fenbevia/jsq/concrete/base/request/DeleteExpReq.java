/*
 * Sends a DELETE to the v1 "/recommend/delExperience" path, with the experience id as the "id"
 * query parameter appended to the base parameters. Only a parse observer is accepted; the other
 * two observers are null, and parseJson always returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class DeleteExpReq extends Delete<Void> {
    public static final int ID = 63;

    private String id;

    public DeleteExpReq(String id, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.id = id;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/recommend/delExperience";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Appended after the base parameters rather than replacing them.
        params.add(new NameValueParams("id", id));
        return params;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
