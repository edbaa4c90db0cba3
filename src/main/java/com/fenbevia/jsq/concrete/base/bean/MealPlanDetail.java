/*
 * Builds the full detail of a meal plan: the calorie total, its nutrient list, and exactly four
 * MealPlanItem slots in the fixed order breakfast, lunch, dinner, snack. Each slot's food list is
 * filled from its own JSON array. A missing array leaves that slot present but empty.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealPlanDetail {

    private String name;
    private String desc;
    private BigDecimal calorie;
    private List<MealPlanNutri> mealPlanNutriList;
    private List<MealPlanItem> planItemList;

    public MealPlanDetail(JSONObject data) {
        name = data.optString("name", "");
        desc = data.optString("desc", "");
        // Unlike in MealPlan, the value is not rescaled, and any parse failure falls back to zero
        // instead of escaping.
        try {
            calorie = new BigDecimal(data.optString("calories", "0"));
        } catch (RuntimeException e) {
            calorie = new BigDecimal(0);
        }
        JSONArray nutriJA = data.optJSONArray("baseNutrition");
        // A missing baseNutrition array yields an empty list.
        int nutriLen = nutriJA == null ? 0 : nutriJA.length();
        mealPlanNutriList = new ArrayList<>(nutriLen);
        for (int i = 0; i < nutriLen; i++) {
            JSONObject nutiObj = nutriJA.optJSONObject(i);
            MealPlanNutri nutri = new MealPlanNutri(nutiObj);
            mealPlanNutriList.add(nutri);
        }
        // The get(0) to get(3) calls below depend on this order. Inserting or reordering an item
        // would send foods to the wrong meal.
        planItemList = new ArrayList<>(4);
        planItemList.add(new MealPlanItem(MealType.BREAKFAST, new ArrayList<PlanSubItem>()));
        planItemList.add(new MealPlanItem(MealType.LUNCH, new ArrayList<PlanSubItem>()));
        planItemList.add(new MealPlanItem(MealType.DINNER, new ArrayList<PlanSubItem>()));
        planItemList.add(new MealPlanItem(MealType.SNACK, new ArrayList<PlanSubItem>()));
        JSONArray breakFastJA = data.optJSONArray("breakFoodList");
        int breakLen = breakFastJA == null ? 0 : breakFastJA.length();
        for (int i = 0; i < breakLen; i++) {
            JSONObject foodObj = breakFastJA.optJSONObject(i);
            // This works because MealPlanItem.getList returns the same list object passed in, so
            // the add lands in the slot. For example, two lunchFoodList entries and no other
            // arrays give four slots, with LUNCH holding two items and the rest empty.
            planItemList.get(0).getList().add(new PlanSubItem(foodObj));
        }
        JSONArray lunchJA = data.optJSONArray("lunchFoodList");
        int lunchLen = lunchJA == null ? 0 : lunchJA.length();
        for (int i = 0; i < lunchLen; i++) {
            JSONObject foodObj = lunchJA.optJSONObject(i);
            planItemList.get(1).getList().add(new PlanSubItem(foodObj));
        }
        JSONArray dinnerJA = data.optJSONArray("dinnerFoodList");
        int dinnerLen = dinnerJA == null ? 0 : dinnerJA.length();
        for (int i = 0; i < dinnerLen; i++) {
            JSONObject foodObj = dinnerJA.optJSONObject(i);
            planItemList.get(2).getList().add(new PlanSubItem(foodObj));
        }
        JSONArray snackJA = data.optJSONArray("snackFoodList");
        int snackLen = snackJA == null ? 0 : snackJA.length();
        for (int i = 0; i < snackLen; i++) {
            JSONObject foodObj = snackJA.optJSONObject(i);
            planItemList.get(3).getList().add(new PlanSubItem(foodObj));
        }
    }

    public BigDecimal getCalorie() {
        return calorie;
    }

    public String getDesc() {
        return desc;
    }

    public List<MealPlanNutri> getMealPlanNutriList() {
        return mealPlanNutriList;
    }

    public String getName() {
        return name;
    }

    public List<MealPlanItem> getPlanItemList() {
        return planItemList;
    }
}
