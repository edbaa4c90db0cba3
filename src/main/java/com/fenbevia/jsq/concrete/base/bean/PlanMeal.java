/*
 * One meal in a plan for a given date and meal type, built from an optional JSON object that holds
 * the meal image, a check-in flag and a "food" array. The constructor turns each food into a
 * PlanMealFood, keeps its id in fids at the same index, and sums its calories into totalCalorie.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * 计划中的一餐
 */

public class PlanMeal implements Serializable{

    private static final long serialVersionUID = 8236331553128430990L;
    private MealType mealType;//餐次类型
    private boolean ifClock;//当前一餐是否签到
    private String mealImg;//本餐图片
    private List<PlanMealFood> foods;//食物
    private BigDecimal totalCalorie;//当前餐总卡
    private LocalDate date;//日期
    private List<String> fids;//食物id数组

    public PlanMeal(MealType mealType, LocalDate date,JSONObject jsonObject) {
        this.mealType = mealType;
        this.date = date;
        // A null jsonObject is allowed and yields an empty meal: mealImg "", ifClock false, no
        // foods and a total of 0. A missing "food" key also gives zero foods.
        this.mealImg = jsonObject !=null ?  jsonObject.optString("mealImg","") : "";
        ifClock = jsonObject != null && jsonObject.optBoolean("ifClock", false);
        JSONArray  jsonArray = jsonObject!=null ? jsonObject.optJSONArray("food") : new JSONArray();
        int length = jsonArray == null ? 0 : jsonArray.length();
        foods = new ArrayList<>(length);
        fids = new ArrayList<>(length);
        totalCalorie = new BigDecimal("0");
        // Calories accumulate in array order; foods of 120 and 80 give a totalCalorie of 200.
        for (int i=0; i<length; i++) {
            PlanMealFood planMealFood = new PlanMealFood(jsonArray.optJSONObject(i));
            foods.add(planMealFood);
            fids.add(planMealFood.getId());
            totalCalorie = totalCalorie.add(planMealFood.getCalories());
        }
    }

    public LocalDate getDate() {
        return date;
    }

    public List<String> getFids() {
        return fids;
    }

    public List<PlanMealFood> getFoods() {
        return foods;
    }

    public String getMealImg() {
        return mealImg;
    }

    public MealType getMealType() {
        return mealType;
    }

    public BigDecimal getTotalCalorie() {
        return totalCalorie;
    }

    public boolean isIfClock() {
        return ifClock;
    }

    public void setFids(List<String> fids) {
        this.fids = fids;
    }

    /**
     * Replaces only the food list; fids and totalCalorie keep the values computed in the
     * constructor.
     */
    public void setFoods(List<PlanMealFood> foods) {
        this.foods = foods;
    }
}
