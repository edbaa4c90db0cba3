/*
 * Parses a recognised meal photo. The food entries under data become MealFood objects. The
 * materials array is split, in JSON order, into the three macronutrients and everything else, so
 * the two groups can be shown separately.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealFoodImage {
    private List<MealFood> mealFoodList;
    private String image;
    private double calories;
    private ArrayList<Material> materials;
    private ArrayList<Material> packMaterials;

    public MealFoodImage(JSONObject data) throws JSONException {
        JSONArray foodJsonArray = data.optJSONArray("data");
        // optString without a default yields an empty string when img is missing.
        image = data.optString("img");
        int len = foodJsonArray == null ? 0 : foodJsonArray.length();
        mealFoodList = new ArrayList<>(len);
        for(int i=0;i<len;i++) {
            mealFoodList.add(new MealFood(foodJsonArray.optJSONObject(i)));
        }
        calories = data.optDouble("calories",0);

        materials = new ArrayList<>(0);
        // Sized for the three macronutrient names checked below.
        packMaterials = new ArrayList<>(3);
        JSONArray materialsKey = data.optJSONArray("materials");
        if (materialsKey != null && materialsKey.length()>0){
            for(int i = 0;i<materialsKey.length();i++){
                Material material = new Material(materialsKey.optJSONObject(i));
                // Names must match exactly: protein, carbohydrate or fat in Chinese. Any other
                // name, including one with extra spaces, goes to materials.
                if (material.getName().equals("蛋白质")
                        ||material.getName().equals("碳水化合物")
                        || material.getName().equals("脂肪")) {
                    packMaterials.add(material);
                }else {
                    materials.add(material);
                }
            }
        }
    }

    public double getCalories() {
        return calories;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    public List<MealFood> getMealFoodList() {
        return mealFoodList;
    }

    public ArrayList<Material> getPackMaterials() {
        return packMaterials;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Replaces the list wholesale; calories and materials are not recalculated.
     */
    public void setMealFoodList(List<MealFood> mealFoodList) {
        this.mealFoodList = mealFoodList;
    }
}
