/*
 * Describes one meal of a day's record, read once from JSON: its type text, food list and
 * suggestion strings, eaten calories and advised calories. getMealType maps the type string to a
 * MealType on first use and reuses that result.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyMeal {
    /**
     * calAdvice : 0
     * suggest : Suggest
     * totalCalories : 0.00
     * type : breakfast
     * caloriesUnit : O kcal
     */
    private double current;
    private String caloriesUnit;
    private String foodList;
    private int max;
    private String suggest;
    private double totalCalories;
    private String type;
    private MealType mealType;

    public DailyMeal(JSONObject source) throws JSONException {
        this.type = source.optString("type", "");
        this.foodList = source.optString("foodList", "");
        this.suggest = source.optString("suggest", "");
        this.totalCalories = source.optDouble("totalCalories", 0);
        this.caloriesUnit = source.optString("caloriesUnit", "");
        // calAdvice is read as a double and cast, which truncates toward zero, so 350.9 becomes a
        // max of 350.
        this.max = (int) source.optDouble("calAdvice", 0);
        // current starts equal to totalCalories, so both getters return the same number.
        this.current = this.totalCalories;
    }

    public String getCaloriesUnit() {
        return caloriesUnit;
    }

    public double getCurrent() {
        return current;
    }

    public String getFoodList() {
        return foodList;
    }

    public int getMax() {
        return max;
    }

    public MealType getMealType() {
        // The lookup runs only while mealType is still null, so a lookup that yields null is
        // repeated on every call.
        if (mealType == null) {
            mealType = MealType.getMealType(type);
        }
        return mealType;
    }

    public String getSuggest() {
        return suggest;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public String getType() {
        return type;
    }
}
