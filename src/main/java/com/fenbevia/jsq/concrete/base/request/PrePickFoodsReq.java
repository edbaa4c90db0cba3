/*
 * Pages through recommended foods for one meal type from /food/recommend, sending the type as a
 * "type" URL parameter built from mealType.toString(). The meal type is the only state.
 * loadFirstPage(MealType) replaces it and restarts paging, and getMealType reports which type the
 * current pages belong to.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PrePickFood;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预挑选食物
 */
@CacheLoad
@RequireLogin
public class PrePickFoodsReq extends PageLoader<PrePickFood> {

    private MealType mealType;

    public PrePickFoodsReq(MealType mealType) {
        this.mealType = mealType;
    }

    public MealType getMealType() {
        return mealType;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // mealType must be non-null here, because toString is called on it.
        params.add(new NameValueParams("type", mealType.toString()));
        return params;
    }

    public void loadFirstPage(MealType mealType) {
        // Assigned before the reload, so the restarted paging uses the new type.
        this.mealType = mealType;
        super.loadFirstPage();
    }

    @Override
    protected PrePickFood parseElement(JSONObject jo) throws JSONException {
        return new PrePickFood(jo);
    }

    @Override
    protected String getApiPath() {
        return "/food/recommend";
    }
}
