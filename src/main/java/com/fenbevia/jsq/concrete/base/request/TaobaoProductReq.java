/*
 * Pages through goods from the taobao/goods endpoint, filtered by a search string and a numeric
 * type sent as URL parameters. PageLoader builds each page's URL through getUrlParams and turns
 * each element into a Product. loadFirstPage(String) swaps in a new search term and then restarts
 * from the first page.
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

@CacheLoad
@RequireLogin
public class TaobaoProductReq extends PageLoader<Product> {
    /**
     * Defaults to empty, but the String constructor stores whatever it is given, including null.
     */
    private String search = "";
    private int type = 0;

    public TaobaoProductReq(String search) {
        this.search = search;
        this.type = 0;
    }

    public TaobaoProductReq() {
        this.search = "";
        this.type = 0;
    }

    public TaobaoProductReq(int type) {
        this.search = "";
        this.type = type;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        // The two keys are appended to the list the base class returns, so its parameters come
        // first and type and search follow on every page.
        List<NameValueParams> urlParams = super.getUrlParams();
        urlParams.add(new NameValueParams("type", String.valueOf(type)));
        urlParams.add(new NameValueParams("search", search));
        return urlParams;
    }

    @Override
    protected String getApiPath() {
        return "/taobao/goods";
    }

    public void loadFirstPage(String search) {
        // The field is set before the reload so that the first page request already carries the
        // new term.
        this.search = search;
        super.loadFirstPage();
    }

    @Override
    protected Product parseElement(JSONObject json) throws JSONException {
        return new Product(json);
    }
}
