/*
 * Sends a DELETE to the v1 "/discuss/delDiscuss/{experienceId}/{id}" path, with both ids carried
 * in the path and no query parameters. Only a parse observer is accepted; the fail and load
 * observers are null, and parseJson returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class DeleteExpDiscussReq extends Delete<Void> {
    public static final int ID = 86;

    private String experienceId;
    private String id;

    public DeleteExpDiscussReq(String experienceId, String id, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.id = id;
        this.experienceId = experienceId;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        // Path order is experienceId then id, which matches the constructor's argument order, not
        // the order the fields are assigned.
        return String.format(Locale.CHINA, "/discuss/delDiscuss/%s/%s", experienceId, id);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Empties the list the base class returned, in place, so none of its parameters are sent
        // with this request.
        params.clear();
        return params;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
