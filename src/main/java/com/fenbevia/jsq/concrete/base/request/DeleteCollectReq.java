/*
 * Sends a DELETE to the v1 "/homePage/deleteCollectFile" path and passes the collected file's id
 * as the "collectFileId" query parameter rather than in the path. Only a parse observer is
 * accepted; the fail and load observers are always null, and parseJson always returns null.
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
public class DeleteCollectReq extends Delete<Void> {
    public static final int ID = 68;

    private String collectFileId;

    public DeleteCollectReq(String collectFileId, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.collectFileId = collectFileId;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/homePage/deleteCollectFile";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Added after the base parameters, which stay in the list.
        params.add(new NameValueParams("collectFileId", collectFileId));
        return params;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
