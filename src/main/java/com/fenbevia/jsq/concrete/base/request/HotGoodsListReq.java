/*
 * Pages through hot products from the v3 hot goods path under login, with cache loading allowed,
 * and builds a Product from each JSON element.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class HotGoodsListReq extends PageLoader<Product> {
    public final static int ID = 44;

    @Override
    protected Product parseElement(JSONObject object) throws JSONException {
        return new Product(object);
    }

    public HotGoodsListReq() {
        // Goes through the one-argument constructor, registering a null parse observer.
        this(null);
    }

    public HotGoodsListReq(OnParseObserver2<? super List<Product>> wrapperOutputListener) {
        super(ID);
        registerParserObserver(wrapperOutputListener);
    }

    public HotGoodsListReq(int page, OnParseObserver2<? super List<Product>> wrapperOutputListener) {
        // Same as the one-argument form but starts from the given page; the middle argument is
        // fixed at 0.
        super(ID, 0, page);
        registerParserObserver(wrapperOutputListener);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Adds no parameters of its own, so the list is exactly what PageLoader builds.
        return super.getUrlParams();
    }

    @Override
    protected String getApiPath() {
        return "/hot/goods";
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }
}
