/*
 * Holds one meal detection record read from JSON: identifiers, image paths, food name, food level
 * and calories.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.concrete.base.set.FoodLevel;

import org.json.JSONObject;

public class MealRecord {
    private String detectId;
    private String img;
    private String originImg;
    private String thumbnail;
    private String foodUuid;
    private String foodName;
    private FoodLevel foodLevel;
    private double calories;

    /**
     * Every key is optional; strings default to empty and calories to 0.
     */
    public MealRecord(JSONObject data) {
        detectId = data.optString("detectId", "");
        // img, originImg and thumbnail are stored as separate strings, and none is derived from
        // another.
        img = data.optString("img", "");
        originImg = data.optString("originImg", "");
        thumbnail = data.optString("thumbnail", "");
        foodUuid = data.optString("foodUuid", "");
        foodName = data.optString("foodName", "");
        // An absent foodLevel is passed on as an empty string; the resulting level depends on
        // FoodLevel.getFoodLevel.
        foodLevel = FoodLevel.getFoodLevel(data.optString("foodLevel", ""));
        calories = data.optDouble("calories", 0);
    }

    public double getCalories() {
        return calories;
    }

    public String getDetectId() {
        return detectId;
    }

    public FoodLevel getFoodLevel() {
        return foodLevel;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getFoodUuid() {
        return foodUuid;
    }

    public String getImg() {
        return img;
    }

    public String getOriginImg() {
        return originImg;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
