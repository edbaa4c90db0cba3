/*
 * Sends the same product body and request ID as AddProductReq, but to /taobao/goods-wx; the reply
 * is ignored and the parse observer receives null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddProductWXReq extends AddProductReq {

    public AddProductWXReq(Product product, OnParseObserver2<? super Void> parseObserver) {
        super(product, parseObserver);
    }

    @Override
    protected Void parseJson(JSONObject respJson) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/taobao/goods-wx";
    }
}
