/*
 * Holds one logged food entry read from JSON and offers only getters. Missing strings become empty
 * and most numbers become 0. The meal plan type comes from the "from" key through
 * MealPlanType.getMealType.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemsBean{
    private int ai;
    private String createTime;
    private String foodLevel;
    private String foodName;
    private String foodUuid;
    private String img;
    private double totalCalories;
    private String type;
    private String uuid;
    private double scalories;

    private boolean quantitative;
    private MealPlanType mealPlanType;

    public ItemsBean(JSONObject json) throws JSONException {
        createTime = json.optString("createTime", "");
        foodLevel = json.optString("foodLevel", "");
        foodName = json.optString("foodName", "");
        foodUuid = json.optString("foodUuid", "");
        img = json.optString("img", "");
        this.totalCalories = json.optDouble("totalCalories", 0);
        // A totalCalories that is zero, negative or absent falls back to ateCalories. For example,
        // totalCalories 0 with ateCalories 150 gives 150. If both are missing the result is 0.
        if(totalCalories <= 0) this.totalCalories = json.optDouble("ateCalories", 0);
        type = json.optString("type", "");
        uuid = json.optString("uuid", "");
        // No default is passed, so a missing scalories yields NaN rather than 0, and every
        // comparison with NaN is false.
        scalories = json.optDouble("scalories");
        ai = json.optInt("ai", 0);
        // Without a default, this reads false when the key is missing.
        quantitative = json.optBoolean("quantitative");

        mealPlanType = MealPlanType.getMealType(json.optString("from", ""));
    }

    public int getAi(){
        return ai;
    }

    public String getCreateTime(){
        return createTime;
    }

    public String getFoodLevel(){
        return foodLevel;
    }

    public String getFoodName(){
        return foodName;
    }

    public String getFoodUuid(){
        return foodUuid;
    }

    public String getImg(){
        return img;
    }

    public MealPlanType getMealPlanType(){
        return mealPlanType;
    }

    public double getScalories(){
        return scalories;
    }

    public double getTotalCalories(){
        return totalCalories;
    }

    public String getType(){
        return type;
    }

    public String getUuid(){
        return uuid;
    }

    public boolean isQuantitative(){
        return quantitative;
    }
}
