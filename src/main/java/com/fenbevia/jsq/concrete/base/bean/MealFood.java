/*
 * Reads one logged food entry from JSON. It turns the date string into a LocalDate and the source
 * string into a MealPlanType, with fallbacks so parsing does not fail on bad dates or unknown
 * sources.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class MealFood {
    /**
     * These are the values expected in the ai field. Entries without that field count as
     * NONE_AI_MODE.
     */
    public static final int AI_MODE = 1;
    public static final int NONE_AI_MODE = 0;

    private LocalDate date;
    private String foodName;
    private double totalCalories;
    private double totalWeight;
    private String type;
    private String uuid;
    private boolean yateDish;
    private int ai;
    private boolean quantitative;


    private MealPlanType mealPlanType;

    public MealFood(JSONObject data) {

        String date = data.optString("date", "");
        // LocalDate.parse expects an ISO date. An empty, missing or malformed string throws
        // DateTimeParseException and is replaced by today.
        try {
            this.date = LocalDate.parse(date);
        } catch (RuntimeException e) {
            this.date = LocalDate.now();
        }
        foodName = data.optString("foodName", "");
        totalCalories = data.optDouble("ateCalories", 0);
        totalWeight = data.optDouble("ateWeight", 0);
        type = data.optString("type", "");
        uuid = data.optString("uuid", "");
        yateDish = data.optBoolean("yateDish", false);
        ai = data.optInt("ai", NONE_AI_MODE);
        // Single-argument optBoolean defaults to false when the key is missing.
        quantitative = data.optBoolean("quantitative");

        // The source comes from the from key. Empty or unrecognised values map to SYSTEM.
        mealPlanType = MealPlanType.getMealType(data.optString("from", ""));
    }

    public int getAi() {
        return ai;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFoodName() {
        return foodName;
    }

    public MealPlanType getMealPlanType() {
        return mealPlanType;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isQuantitative() {
        return quantitative;
    }

    public boolean isYateDish() {
        return yateDish;
    }
}
