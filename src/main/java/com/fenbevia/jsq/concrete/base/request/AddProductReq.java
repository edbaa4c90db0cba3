/*
 * Posts a product's commission rate, image, item id, name, price, seller id and link to
 * /taobao/goods under snake_case keys. It passes no failure or loading observers, and the parse
 * result is null. AddProductWXReq reuses this body and ID with a different path.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddProductReq extends Post<Void>{
    public static final int ID = 47;

    private Product product;

    public AddProductReq(Product product, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.product = product;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        // Any getter that returns a null object leaves its key out, because JSONObject.put with a
        // null value removes the name.
        JSONObject object = new JSONObject();
        object.put("commission_rate", product.getCommissionRate());
        object.put("img", product.getImg());
        object.put("item_id", product.getItemId());
        object.put("name", product.getName());
        object.put("price", product.getPrice());
        object.put("seller_id", product.getSellerId());
        object.put("url", product.getUrl());

        return object.toString();
    }

    @Override
    protected Void parseJson(JSONObject respJson) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/taobao/goods";
    }
}
