/*
 * Fetches the foods that can replace an item in a private plan meal. The id and uuid stored at
 * construction become URL parameters of a GET to "/privatePlan/rep-food-list", and each element of
 * the returned list is parsed into a PlanMealFood.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可替换的食物列表
 */
@CacheLoad
@RequireLogin
public class ReplaceFoodListReq extends ListGet<PlanMealFood> {

    public static final int ID = 2099;

    private String id;

    private String uuid;

    /**
     * Convenience form without a load observer; it delegates to the full constructor with null.
     */
    public ReplaceFoodListReq(String id, String uuid, OnFailSessionObserver2 onFailSessionObserver2, OnParseObserver2<? super List<PlanMealFood>> resultObserver){
        this(id,uuid,onFailSessionObserver2,null,resultObserver);
    }

    public ReplaceFoodListReq(String id, String uuid, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super List<PlanMealFood>> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);
        this.id = id;
        this.uuid = uuid;
    }

    @Override
    protected PlanMealFood parseElement(JSONObject element) throws JSONException {
        return new PlanMealFood(element);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Appends to the inherited parameters rather than replacing them. ReplaceFoodReq sends the
        // same id and uuid pair as a JSON body.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("id", id));
        params.add(new NameValueParams("uuid", uuid));
        return params;
    }

    @Override
    protected String getApiPath() {
        return "/privatePlan/rep-food-list";
    }
}
