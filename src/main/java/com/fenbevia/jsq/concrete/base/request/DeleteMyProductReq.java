/*
 * DELETE request with id 88 against the v1 goods path, sending the chosen ids as one comma-joined
 * url parameter and parsing nothing from the reply, so the observer receives null on success.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除我的橱窗中的商品（添加时 POST 到同一路径）
 */
@RequireLogin
public class DeleteMyProductReq extends Delete<Void> {
    public static final int ID = 88;

    private List<String> ids;

    public DeleteMyProductReq(List<String> ids, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        // ids is read only when getUrlParams builds the url; an empty list sends an empty ids
        // value.
        this.ids = ids;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/taobao/goods";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Starts from the parent's list so base parameters are kept; e.g. ids ["12", "34"] add
        // ids=12,34.
        List<NameValueParams> params = super.getUrlParams();
        // The chosen product ids, comma-separated.
        params.add(new NameValueParams("ids", TextUtils.join(",", ids)));
        return params;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        // The body is ignored; success carries null.
        return null;
    }
}
