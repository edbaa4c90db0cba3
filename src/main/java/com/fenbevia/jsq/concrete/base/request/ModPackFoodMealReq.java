/*
 * Changes the eaten weight and meal type of a packaged-food entry with a PUT to
 * "/cal/package-food/<mealUUid>". The constructor stores the entry ID, weight and type. buildBody
 * sends the weight and type as a small JSON object, and the reply is parsed to null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ModPackFoodMealReq extends Put<Void> {
    public static final int ID = 2019;
    private String mealUUid;
    /**
     * Stored and sent as a whole number.
     */
    private int weight;
    private MealType mealType;

    public ModPackFoodMealReq(String mealUUid,
                              int weight,
                              MealType mealType,
                              OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.mealUUid = mealUUid;
        this.weight = weight;
        this.mealType = mealType;
    }

    @Override
    protected String getApiPath() {
        // The entry ID is inserted into the path as it stands.
        return String.format(Locale.CHINA, "/cal/package-food/%s", mealUUid);
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // The weight goes in as a JSON number, so 250 is sent as 250, not as the text "250".
        body.put("ateWeight", weight);
        // The meal type is sent as its toString text.
        body.put("type",mealType.toString());
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject obj) throws JSONException {
        return null;
    }
}
