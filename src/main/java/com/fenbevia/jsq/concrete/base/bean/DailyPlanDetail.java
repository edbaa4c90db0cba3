/*
 * Builds one day of a diet plan from JSON: body figures, notes and nutritionist details, three
 * dates, a status code, three PlanMeal objects and a list of PackNutrition entries. The day is
 * parsed before the meals are made because each PlanMeal receives it. The three meals are also
 * collected in planMealList in breakfast, lunch, dinner order. All fields are set in the
 * constructor and only read afterwards.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DailyPlanDetail {
    /**
     * Values of the status field; a missing status key reads as 0, which is STATUS_READY.
     */
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_READY = 0;
    public static final int STATUS_STARTED = 1;

    private ArrayList<PackNutrition> baseNutrition;

    private PlanMeal breakFast;

    private PlanMeal lunch;
    private PlanMeal dinner;

    private String dayNote;
    private String nutritionistImg;

    private String nutritionistName;
    private String planId;

    private BigDecimal bmi;
    private BigDecimal currentWeight;
    private BigDecimal weight;
    private BigDecimal calories;

    /**
     * Holds the same three PlanMeal objects as breakFast, lunch and dinner, not copies, and is
     * filled at the end of the constructor.
     */
    private List<PlanMeal> planMealList = new ArrayList<PlanMeal>(3);

    private LocalDate day;

    private LocalDate startDate;

    private LocalDate endDate;

    private int status;

    private boolean ifDayClock;

    public DailyPlanDetail(JSONObject source) {
        this.planId = source.optString("planId", "");
        this.bmi = BigDecimal.valueOf(source.optDouble("bmi", 0));
        this.currentWeight = BigDecimal.valueOf(source.optDouble("currentWeight", 0));
        this.weight = BigDecimal.valueOf(source.optDouble("weight", 0));
        // uuuu is the proleptic year, so input must be a four-digit year, a two-digit month and a
        // two-digit day joined by hyphens. A missing key yields an empty string, which fails to
        // parse.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US);
        LogUtil.d("object.optString(\"day\", Constant.NONE): " + source.optString("day", ""));

        this.dayNote = source.optString("dayNote", "");
        this.nutritionistImg = source.optString("nutritionistImg", "");
        this.nutritionistName = source.optString("nutritionistName", "");
        this.calories = BigDecimal.valueOf(source.optDouble("calories", 0));

        // The three parses share one try block, so if any date is missing or malformed, all three
        // are set to today, including any already parsed. For example, a valid day with an empty
        // endDate ends with day, startDate and endDate all set to now.
        try {
            this.day = LocalDate.parse(source.optString("day", ""), formatter);
            this.startDate = LocalDate.parse(source.optString("startDate", ""), formatter);
            this.endDate = LocalDate.parse(source.optString("endDate", ""), formatter);
        } catch (Exception e) {
            this.day = LocalDate.now();
            this.startDate = LocalDate.now();
            this.endDate = LocalDate.now();
        }

        this.status = source.optInt("status", 0);
        this.ifDayClock = source.optBoolean("ifDayClock", false);

        // optJSONObject gives null for a missing or non-object meal key, and that value is passed
        // on to PlanMeal as is.
        this.breakFast = new PlanMeal(MealType.BREAKFAST, this.day, source.optJSONObject("breakFast"));
        this.lunch = new PlanMeal(MealType.LUNCH, this.day, source.optJSONObject("lunch"));
        this.dinner = new PlanMeal(MealType.DINNER, this.day, source.optJSONObject("dinner"));
        this.planMealList.add(breakFast);
        this.planMealList.add(lunch);
        this.planMealList.add(dinner);

        JSONArray nutriMent = source.optJSONArray("baseNutrition");

        // The list starts empty with room for three and stays empty when baseNutrition is absent
        // or not an array; entries are added in array order.
        baseNutrition = new ArrayList<>(3);
        if (nutriMent != null) {
            for (int i = 0; i < nutriMent.length(); i++) {
                baseNutrition.add(new PackNutrition(nutriMent.optJSONObject(i)));
            }
        }
    }

    public ArrayList<PackNutrition> getBaseNutrition() {
        return baseNutrition;
    }

    public BigDecimal getBmi() {
        return bmi;
    }

    public PlanMeal getBreakFast() {
        return breakFast;
    }

    public BigDecimal getCalories() {
        return calories;
    }

    public BigDecimal getCurrentWeight() {
        return currentWeight;
    }

    public LocalDate getDay() {
        return day;
    }

    public String getDayNote() {
        return dayNote;
    }

    public PlanMeal getDinner() {
        return dinner;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public PlanMeal getLunch() {
        return lunch;
    }

    public String getNutritionistImg() {
        return nutritionistImg;
    }

    public String getNutritionistName() {
        return nutritionistName;
    }

    public String getPlanId() {
        return planId;
    }

    public List<PlanMeal> getPlanMealList() {
        return planMealList;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public boolean isIfDayClock() {
        return ifDayClock;
    }
}
