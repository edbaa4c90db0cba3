/*
 * Edits one food entry of the meal log by sending a PUT to "/cal/<uuid>" with a JSON body built
 * from a MealPostParam and the meal type. buildBody reads the post parameters only when the body
 * is made, so they must be complete by then. Optional fields are added only when their conditions
 * hold. The reply carries nothing used, so parsing yields null.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑饮食记录 - API
 */
@RequireLogin
public class ModMealFoodReq extends Put<Void> {

    public static final int ID = 95;
    private String uuid;
    private MealPostParam postParam;
    private MealType mealType;

    public ModMealFoodReq(String uuid, MealType mealType, MealPostParam postParam, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.uuid = uuid;
        this.mealType = mealType;
        this.postParam = postParam;
    }

    @Override
    protected String getApiPath() {
        return String.format(Locale.CHINA, "/cal/%s", uuid);
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject log = new JSONObject();
        // Percentage, calories and weight are always written; the calories are sent as the double
        // value of the number object that getTotalCalories returns.
        log.put("percentage", this.postParam.getPercent());
        log.put("ateCalories", postParam.getTotalCalories().doubleValue());
        log.put("ateWeight", postParam.getWeight());
        // The crop path is sent as "img" only when there is no detect ID and a crop path exists;
        // TextUtils.isEmpty treats null and zero-length text alike.
        if (TextUtils.isEmpty(postParam.getDetectParam().getDetectId()) && !TextUtils.isEmpty(postParam.getDetectParam().getCropPath())) {
            log.put("img", postParam.getDetectParam().getCropPath());
        }
        // Unit and quantity travel together, and only for a positive unit ID; with 0 or a negative
        // ID both keys are left out.
        if (postParam.getUnitId() > 0) {
            log.put("msUnitId", postParam.getUnitId());
            log.put("quantity", postParam.getCount());
        }
        // The meal type is sent as its toString text and is always present.
        log.put("type", mealType.toString());
        return log.toString();
    }

    @Override
    protected Void parseJson(JSONObject obj) throws JSONException {
        return null;
    }
}
