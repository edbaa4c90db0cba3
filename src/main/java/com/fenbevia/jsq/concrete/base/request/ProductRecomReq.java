/*
 * Pages through recommended goods from v3 of /hot/goods, filtered by a classify URL parameter, and
 * builds a Product from each JSON element.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品推荐
 */
@CacheLoad
@RequireLogin
public class ProductRecomReq extends PageLoader<Product> {

    private String classify;

    public ProductRecomReq() {
        // Starts as an empty string, not null, so the classify parameter is present even when no
        // category is chosen.
        classify = "";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Added on every request, whichever constructor was used.
        params.add(new NameValueParams("classify", classify));
        return params;
    }

    public ProductRecomReq(String classify) {
        this.classify = classify;
    }

    @Override
    protected Product parseElement(JSONObject jo) throws JSONException {
        return new Product(jo);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected String getApiPath() {
        return "/hot/goods";
    }
}
