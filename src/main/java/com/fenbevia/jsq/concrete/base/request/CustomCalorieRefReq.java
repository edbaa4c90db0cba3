/*
 * Posts a user's chosen calorie target and protein, fat and carbohydrate split to
 * /user/custom-recommend-nutrition and parses the reply into a CustomCalorieRef. The values are
 * stored at construction and read only when buildBody writes them, so percent must be non-null by
 * then.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.CustomCalorieRef;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class CustomCalorieRefReq extends Post<CustomCalorieRef> {
    public static final int ID = 1885;

    private CompositionPercent percent;
    private int calorie;

    public CustomCalorieRefReq(int calorie, CompositionPercent percent, OnFailSessionObserver2 fo, OnLoadObserver2 lo, OnParseObserver2<? super CustomCalorieRef> o2) {
        super(ID, fo, lo, o2);
        this.calorie = calorie;
        this.percent = percent;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        // calorie goes out unchanged as caloriesAdvice, so 1800 stays 1800. Each
        // CompositionPercent getter fills its own AdvicePct key.
        json.put("caloriesAdvice",calorie);
        json.put("proteinAdvicePct", percent.getProteinPercent());
        json.put("fatAdvicePct", percent.getFatPercent());
        json.put("carbAdvicePct", percent.getCarbohydratesPercent());
        return json.toString();
    }

    @Override
    protected CustomCalorieRef parseJson(JSONObject jsonObject) throws JSONException {
        return new CustomCalorieRef(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/user/custom-recommend-nutrition";
    }
}
