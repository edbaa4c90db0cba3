/*
 * Fetches one product's details from /hot/goods/<productId> on API version v3 and wraps the
 * response in a Product.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取商品详情操作
 */
@RequireLogin
public class GetProductdetail extends Get<Product> {
    public static final int ID = 64;
    private String productId;

    public GetProductdetail(String productId, OnParseObserver2<? super Product> onParse) {
        // Calls super directly with no session-failure or load observers, then stores the id that
        // getApiPath reads.
        super(ID, null, null, onParse);
        this.productId = productId;
    }

    public GetProductdetail(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad,
                            OnParseObserver2<? super Product> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected String getApiPath() {
        // Product id "88" yields /hot/goods/88. The id is inserted as given.
        return String.format(Locale.CHINA, "/hot/goods/%s", this.productId);
    }

    @Override
    protected Product parseJson(JSONObject joObj) throws JSONException {
        return new Product(joObj);
    }

    @Override
    protected String getApiVersion() {
        // Overrides the base version so this call targets v3.
        return "v3";
    }
}
