/*
 * Sends a DELETE to the v1 "/discuss/deletePraise" path with two query parameters, "discussId" and
 * "userId", appended after the base parameters. Only a parse observer is accepted, the fail and
 * load observers are null, and parseJson always returns null.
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
public class DeletePraiseReq extends Delete<Void> {
    public static final int ID = 54;

    private String discussId;
    private String userId;

    public DeletePraiseReq(String discussId, String userId, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.discussId = discussId;
        this.userId = userId;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/discuss/deletePraise";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Both ids are added in this order after the base parameters; a null id is passed through
        // as the parameter value.
        params.add(new NameValueParams("discussId", discussId));
        params.add(new NameValueParams("userId", userId));
        return params;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
