/*
 * Posts one tkl string to the taobao/goods-tkl endpoint under login. The reply body is ignored, so
 * the observer receives null on success.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class TklAddProductReq extends Post<Void> {
    public static final int ID = 456;
    private String tkl;

    public TklAddProductReq(String tkl, OnParseObserver2<? super Void> parseObserver2) {
        super(ID, null, null, parseObserver2);
        this.tkl = tkl;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null tkl sends an empty object.
        body.put("tkl", tkl);
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/taobao/goods-tkl";
    }
}
