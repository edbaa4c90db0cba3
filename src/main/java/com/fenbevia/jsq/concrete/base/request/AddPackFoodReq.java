/*
 * Creates a user-defined packaged food at the v2 /user-food/package endpoint, sending images,
 * weights, energy, name, brand and a nutrient list. The constructor completes the nutrient list
 * from the macro values in AddPackParams. buildBody then serializes that list with fastjson before
 * merging it into the org.json body.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.AddPackParams;
import com.fenbevia.jsq.concrete.base.bean.Nutrient;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddPackFoodReq extends Post<Void>{
    public static final int ID = 2011;

    private AddPackParams packParams;
    private ArrayList<Nutrient> nutrients;

    public AddPackFoodReq(AddPackParams packParams, ArrayList<Nutrient> nutrients, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.packParams = packParams;
        this.nutrients = nutrients;

        // The caller's list is modified in place. Carbohydrate, fat and protein (in grams) and
        // sodium (in milligrams) are appended after any entries already there, so reusing one list
        // for a second request appends them again. These four getters must be non-null.
        this.nutrients.add(new Nutrient("碳水化合物", packParams.getCarb().doubleValue(), "克"));
        this.nutrients.add(new Nutrient("脂肪", packParams.getFat().doubleValue(), "克"));
        this.nutrients.add(new Nutrient("蛋白质", packParams.getProtein().doubleValue(), "克"));
        this.nutrients.add(new Nutrient("钠", packParams.getSodium().doubleValue(), "毫克"));
        // Dietary fiber is optional and is added only when present.
        if (packParams.getDietaryFiber() != null){
            this.nutrients.add(new Nutrient("膳食纤维", packParams.getDietaryFiber().doubleValue(), "克"));
        }
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("img", packParams.getPackImgUrl());
        object.put("nutritionImg", packParams.getNutritionTableUrl());
        object.put("weight", packParams.getWeight());
        object.put("kj", packParams.getCalorie());
        object.put("name", packParams.getName());
        object.put("brand", packParams.getBrand());
        object.put("unitWeight", packParams.getUnitWeight());

        // fastjson turns the Nutrient list into a JSON string, which is then reparsed as a
        // JSONArray, so each entry's keys are whatever fastjson derives from Nutrient.
        object.put("nutritionList", new JSONArray(JSON.toJSONString(nutrients)));

        return object.toString();
    }

    @Override
    protected Void parseJson(JSONObject respJson) throws JSONException {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/user-food/package";
    }
}
