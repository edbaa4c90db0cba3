/*
 * Adds a foodType code to whatever DetectedFoodDetail reads from the same JSON; a missing foodType
 * becomes FOOD_TYPE_FOOD_MATERIAL, which is 0.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class JSQFooDetail extends DetectedFoodDetail{
    public static final int FOOD_TYPE_FOOD_MATERIAL = 0, FOOD_TYPE_FOOD = 1, FOOD_TYPE_GOODS = 2;

    private int foodType;

    public JSQFooDetail(JSONObject json) throws JSONException{
        super(json);
        foodType = json.optInt("foodType", FOOD_TYPE_FOOD_MATERIAL);
    }

    public int getFoodType(){
        return foodType;
    }
}
