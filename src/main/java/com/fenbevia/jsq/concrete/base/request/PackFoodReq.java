/*
 * Pages through meal packages for one meal type, adds the type as a URL parameter to the inherited
 * paging parameters and builds a PackFood from each element.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐页面 - 套餐列表
 */
@CacheLoad
@RequireLogin
public class PackFoodReq extends PageLoader<PackFood> {

    /**
     * Replaced by loadFirstPage(MealType) and read each time the parameters are built.
     */
    private MealType mealType;

    public PackFoodReq(MealType mealType) {
        this.mealType = mealType;
    }

    // 设置 urlParams 到 URL 中
    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> overloadParams = super.getUrlParams();
        // mealType.toString() is called without a guard, so mealType must not be null when the
        // parameters are built.
        overloadParams.add(new NameValueParams("type",mealType.toString()));
        return overloadParams;
    }

    @Override
    protected String getApiPath() {
        return "/user-food/package";
    }

    @Override
    protected PackFood parseElement(JSONObject dataJson) throws JSONException {
        return new PackFood(dataJson);
    }

    // 此处每次调用时传入 url参数
    public void loadFirstPage(MealType mealType) {
        // Set before super.loadFirstPage() so the first request already carries the new type.
        this.mealType = mealType;
        super.loadFirstPage();
    }
}
