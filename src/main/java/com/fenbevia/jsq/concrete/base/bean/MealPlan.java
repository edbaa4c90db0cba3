/*
 * Reads one meal plan summary: id, name, description, a calorie total rounded to two decimals, and
 * a list of base nutrition entries.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealPlan {
    private String id;
    private String name;
    private String content;
    private BigDecimal calorie;
    private List<BaseNutrition> baseNutritions;

    public MealPlan(JSONObject data){
        id = data.optString("id","");
        name = data.optString("name","");
        content = data.optString("desc","");
        // Calories are parsed from their string form and rounded half up to two places, so
        // 1234.565 becomes 1234.57 and 1500 becomes 1500.00. A non-numeric value throws
        // NumberFormatException out of the constructor.
        calorie = new BigDecimal(data.optString("calories","0")).setScale(2, RoundingMode.HALF_UP);
        // A missing baseNutrition array leaves the list empty.
        baseNutritions = new ArrayList<>(3);
        JSONArray baseNut = data.optJSONArray("baseNutrition");
        if (baseNut != null){
            for (int i=0;i<baseNut.length();i++){
                baseNutritions.add(new BaseNutrition(baseNut.optJSONObject(i)));
            }
        }
    }

    public List<BaseNutrition> getBaseNutritions() {
        return baseNutritions;
    }

    public BigDecimal getCalorie() {
        return calorie;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
