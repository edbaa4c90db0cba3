/*
 * Carries the settings of a custom nutrition plan (a calorie value, three integer codes and a
 * CompositionPercent) as one Serializable object. It is set whole through the constructor and can
 * then be changed field by field through the setters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustomNutriParam implements Serializable {
    private BigDecimal calorie;
    private int planType;
    private int nutritionScheme;
    private int weekTarget;
    private CompositionPercent percent;

    /**
     * No checks are made: a null calorie or percent and any integer codes are stored as given, and
     * the passed objects are kept by reference.
     */
    public CustomNutriParam(BigDecimal calorie, int planType, int nutritionScheme, int weekTarget, CompositionPercent percent) {
        this.calorie = calorie;
        this.planType = planType;
        this.nutritionScheme = nutritionScheme;
        this.weekTarget = weekTarget;
        this.percent = percent;
    }

    public BigDecimal getCalorie() {
        return calorie;
    }

    public int getNutritionScheme() {
        return nutritionScheme;
    }

    public CompositionPercent getPercent() {
        return percent;
    }

    public int getPlanType() {
        return planType;
    }

    public int getWeekTarget() {
        return weekTarget;
    }

    public void setCalorie(BigDecimal calorie) {
        this.calorie = calorie;
    }

    public void setNutritionScheme(int nutritionScheme) {
        this.nutritionScheme = nutritionScheme;
    }

    public void setPercent(CompositionPercent percent) {
        this.percent = percent;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setWeekTarget(int weekTarget) {
        this.weekTarget = weekTarget;
    }
}
