/*
 * Parses a food preview JSON object into calories, kilojoules, a food level, total calories,
 * weights and a list of Nutrient entries. Everything is read once in the constructor and exposed
 * only through getters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.concrete.base.set.FoodLevel;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackPreviewDetail {
    private BigDecimal calories;
    private int kj;
    private FoodLevel foodLevel;
    private BigDecimal totalCalories;
    private int weight;
    private int unitWeight;
    private ArrayList<Nutrient> nutrients;

    public PackPreviewDetail(JSONObject jsonObject) throws JSONException {
        // new BigDecimal(double) keeps the double's exact binary value, so a missing key gives 0
        // while a value such as 0.1 becomes a long decimal expansion rather than 0.1.
        this.calories = new BigDecimal(jsonObject.optDouble("calories", 0));
        this.kj = jsonObject.optInt("kj");
        this.foodLevel = FoodLevel.getFoodLevel(jsonObject.optString("level"));
        this.totalCalories = new BigDecimal(jsonObject.optDouble("totalCalories", 0));
        this.weight = jsonObject.optInt("weight");
        this.unitWeight = jsonObject.optInt("unitWeight");
        JSONArray jsonArray = jsonObject.optJSONArray("nutritionList");

        this.nutrients = new ArrayList<>();
        // A missing or non-array "nutritionList" leaves nutrients empty; an element that is not an
        // object makes getJSONObject throw JSONException out of the constructor.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject nutritionObj = jsonArray.getJSONObject(i);
            this.nutrients.add(new Nutrient(nutritionObj));
        }
    }

    public BigDecimal getCalories() {
        return calories;
    }

    public FoodLevel getFoodLevel() {
        return foodLevel;
    }

    public int getKj() {
        return kj;
    }

    public ArrayList<Nutrient> getNutrients() {
        return nutrients;
    }

    public BigDecimal getTotalCalories() {
        return totalCalories;
    }

    public int getUnitWeight() {
        return unitWeight;
    }

    public int getWeight() {
        return weight;
    }
}
