/*
 * Extends the detected-food detail with what was actually eaten. The base constructor parses the
 * shared fields first, then this class reads eaten calories and weight, meal type, plan source and
 * a nutrition list from the same JSON object. Several getters override the base ones, so callers
 * holding a DetectedFoodDetail see the eaten values, the img key and the food UUID.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealFoodDetail extends DetectedFoodDetail {
    private int percent;
    private int unitId;
    private String foodUUID;
    private String thumbnail;
    private String img;
    private double calories;
    private double weight;
    private int quantity;

    private MealType mealType;
    private MealPlanType mealPlanType;

    private String nutritionImg;
    private List<PackNutrition> mainNutritionList;

    public MealFoodDetail(JSONObject data) throws JSONException {
        super(data);
        // Percentage is read with optInt, so a fractional value is truncated; for example, 33.7
        // becomes 33.
        percent = data.optInt("percentage", 0);
        unitId = data.optInt("msUnitId", 0);
        foodUUID = data.optString("foodUuid", "");
        thumbnail = data.optString("thumbnail", "");
        img = data.optString("img", "");
        calories = data.optDouble("ateCalories", 0);
        weight = data.optDouble("ateWeight", 0);
        quantity = data.optInt("quantity", 0);

        // Unknown or missing meal types fall back to BREAKFAST, and unknown sources fall back to
        // SYSTEM.
        mealType = MealType.getMealType(data.optString("type", ""));
        mealPlanType = MealPlanType.getMealType(data.optString("from", ""));

        nutritionImg = data.optString("nutritionImg", "");
        JSONArray mainNutritionJSONArray = data.optJSONArray("nutritionData");
        // A missing nutritionData array yields an empty list rather than null.
        int len = mainNutritionJSONArray == null ? 0 : mainNutritionJSONArray.length();
        mainNutritionList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            mainNutritionList.add(new PackNutrition(mainNutritionJSONArray.optJSONObject(i)));
        }

    }

    @Override
    public double getCalories() {
        return calories;
    }

    public String getFoodUUID() {
        return foodUUID;
    }

    @Override
    public String getImg() {
        return img;
    }

    public List<PackNutrition> getMainNutritionList() {
        return mainNutritionList;
    }

    public MealPlanType getMealPlanType() {
        return mealPlanType;
    }

    public MealType getMealType() {
        return mealType;
    }

    public String getNutritionImg() {
        return nutritionImg;
    }

    public int getPercent() {
        return percent;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getUnitId() {
        return unitId;
    }

    @Override
    public String getUuid() {
        // Returns the value of the foodUuid key in place of the base class's uuid.
        return getFoodUUID();
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Changes weight only; calories and percent keep their parsed values.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }
}
