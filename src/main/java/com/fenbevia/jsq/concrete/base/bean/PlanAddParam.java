/*
 * Immutable, Serializable set of values for adding one food to a meal plan: plan type, food name
 * and id, weight, total calories, date and meal type, all fixed in the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.threeten.bp.LocalDate;

public class PlanAddParam implements Serializable{

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable while fields stay
     * compatible; every non-transient field value must itself be serializable, or writing throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = -8223781202707280440L;
    private MealPlanType mealPlanType;
    private String foodName;
    private String foodId;
    private int weight;
    private BigDecimal totalCalories;
    private LocalDate date;
    private MealType type;

    public PlanAddParam(MealPlanType mealPlanType, String foodName, String foodId, int weight, BigDecimal totalCalories, LocalDate date, MealType type) {
        this.mealPlanType = mealPlanType;
        this.foodName = foodName;
        this.foodId = foodId;
        this.weight = weight;
        this.totalCalories = totalCalories;
        this.date = date;
        this.type = type;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public MealPlanType getMealPlanType() {
        return mealPlanType;
    }

    public BigDecimal getTotalCalories() {
        return totalCalories;
    }

    public MealType getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }
}
