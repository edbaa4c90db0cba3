/*
 * Pages through the shop-window products of one user and turns each element of the response into a
 * Product. To the inherited paging parameters it adds a single userId, which falls back to the
 * current user's uid when no id was given.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我推荐的商品
 */
@RequireLogin
public class MyProductWindowReq extends PageLoader<Product> {

    private String userId;

//    不传才是查看我的推荐商品
    public MyProductWindowReq(){
        userId = "";
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> overloadParams = super.getUrlParams();

        // TextUtils.isEmpty is true for both null and "", so new MyProductWindowReq() and new
        // MyProductWindowReq(null) both send the uid from AppManager, while new
        // MyProductWindowReq("42") sends userId=42.
        if (TextUtils.isEmpty(userId)) {
            overloadParams.add(new NameValueParams("userId", AppManager.getInstance().getUid()));
        } else {
            overloadParams.add(new NameValueParams("userId", userId));
        }
        return overloadParams;
    }

    @Override
    protected String getApiPath() {
        return "/homePage/shop-window";
    }

    @Override
    protected Product parseElement(JSONObject dataJson) throws JSONException {
        return new Product(dataJson);
    }

    /**
     * 查看别人的推荐商品
     */
    public MyProductWindowReq(String userId) {
        this.userId = userId;
    }
}
