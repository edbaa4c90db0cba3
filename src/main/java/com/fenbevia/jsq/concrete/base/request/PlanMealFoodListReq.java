/*
 * Posts a day, a plan id and a meal type to /planCommon/click-cal-data and parses the reply into a
 * MealFoodImage. The three values are fixed at construction and read by buildBody when the body is
 * produced. The short constructor leaves the session-failure and load observers null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealFoodImage;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据餐类型，给定当前值，返回图片url列表
 */
@RequireLogin
public class PlanMealFoodListReq extends Post<MealFoodImage> {

    public static final int ID = 41;

    private String date;
    private String type;
    private String planId;

    public PlanMealFoodListReq(String date, String planId, String type, OnParseObserver2<? super MealFoodImage> parseObserver) {
        this(date, planId, type, null, null, parseObserver);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject postBody = new JSONObject();
        // The JSON keys differ from the field names: date is sent as "day" and planId as "id".
        postBody.put("day", date);
        postBody.put("id", planId);
        postBody.put("type", type);
        return postBody.toString();
    }

    /**
     * Both constructors take the strings in the order date, planId, type. Swapping two of them
     * still compiles but sends the wrong values.
     */
    public PlanMealFoodListReq(String date, String planId, String type, OnFailSessionObserver2 failSessionObserver,
                               OnLoadObserver2 onLoadObserver, OnParseObserver2<? super MealFoodImage> parseObserver) {
        super(ID, failSessionObserver, onLoadObserver, parseObserver);
        this.date = date;
        this.type = type;
        this.planId = planId;
    }



    @Override
    protected MealFoodImage parseJson(JSONObject jo) throws JSONException {
        return new MealFoodImage(jo);
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/click-cal-data";
    }
}
