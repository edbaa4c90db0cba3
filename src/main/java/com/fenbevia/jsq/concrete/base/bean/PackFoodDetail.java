/*
 * Holds the details of a packaged food: identity, level, calorie values, two image fields, a
 * weight and its main nutrition entries. It is built either from explicit values or from JSON,
 * where the nutrition entries come from the "baseNutrition" array. Weight and total calories can
 * be changed after creation through setters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackFoodDetail {
    private String id;
    private String name;
    private Level level;
    private double calories;
    private String img;
    private String nutritionImg;

    private int weight;    //重量
    private double totalCalories;//总卡路里

    private List<PackNutrition> mainNutritionList; //主要营养成分

    /**
     * Stores the given list itself, so later changes to the caller's list show through this
     * object.
     */
    public PackFoodDetail(String id, String name, Level level, double calories, String img, String nutritionImg, int weight, double totalCalories, List<PackNutrition> mainNutritionList) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.calories = calories;
        this.img = img;
        this.nutritionImg = nutritionImg;
        this.weight = weight;
        this.totalCalories = totalCalories;
        this.mainNutritionList = mainNutritionList;
    }

    public double getCalories() {
        return calories;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Level getLevel() {
        return level;
    }

    public List<PackNutrition> getMainNutritionList() {
        return mainNutritionList;
    }

    public String getName() {
        return name;
    }

    public String getNutritionImg() {
        return nutritionImg;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Setting totalCalories does not recompute weight, and setting weight does not recompute
     * totalCalories; a caller changing one must set the other itself.
     */
    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public PackFoodDetail(JSONObject object) throws JSONException {
        // The level comes from the "foodLevel" key through Level.getFoodLevel, which gets an empty
        // string when the key is missing.
        this.level = Level.getFoodLevel(object.optString("foodLevel", ""));
        this.id = object.optString("id", "");
        this.name = object.optString("name", "");
        this.calories = object.optDouble("calories", 0);
        this.img = object.optString("img", "");
        this.nutritionImg = object.optString("nutritionImg", "");
        this.weight = object.optInt("weight", 0);
        this.totalCalories = object.optDouble("totalCalories", 0);
        // A missing baseNutrition array gives an empty list, so getMainNutritionList is never null
        // for a JSON-built instance.
        JSONArray array = object.optJSONArray("baseNutrition");
        int s = array == null ? 0 : array.length();
        this.mainNutritionList = new ArrayList<>(s);
        for (int i = 0; i < s; i++)
            this.mainNutritionList.add(new PackNutrition(array.optJSONObject(i)));
    }
}
