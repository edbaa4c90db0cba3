/*
 * Pages through hot-goods category tabs from v3 of /hot/goods/classify, building a ProductRecomTab
 * from each element. It sets no URL parameters of its own, unlike ProductRecomReq, which queries
 * /hot/goods with a classify value.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ProductRecomTab;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热点商品标签数据
 */
@CacheLoad
@RequireLogin
public class ProductRecomTabReq extends PageLoader<ProductRecomTab> {

    @Override
    protected ProductRecomTab parseElement(JSONObject jo) throws JSONException {
        return new ProductRecomTab(jo);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected String getApiPath() {
        return "/hot/goods/classify";
    }
}
