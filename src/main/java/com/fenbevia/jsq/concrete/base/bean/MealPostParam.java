/*
 * Mutable holder for a meal entry's post values: the DetectParam is fixed, while weight, percent,
 * unit, count and calories change through setters. The one-argument constructor leaves the four
 * ints at 0.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

/**
 * What is posted when a meal entry is saved or changed: the detected food and the amount eaten
 * (weight in grams, percent of the portion, unit and count, calories).
 */
public class MealPostParam {
    private DetectParam detectParam;
    private int weight;
    private int percent;
    private int unitId;
    private int count;
    /**
     * Starts at ZERO in both constructors, so a read before setTotalCalories gives zero, not null;
     * the setter can still store null.
     */
    private BigDecimal totalCalories = BigDecimal.ZERO;

    public MealPostParam(DetectParam detectParam) {
        this.detectParam = detectParam;
    }

    /**
     * Calories are not taken here and stay zero until set.
     */
    public MealPostParam(DetectParam detectParam, int weight, int percent, int unitId, int count) {
        this.detectParam = detectParam;
        this.weight = weight;
        this.percent = percent;
        this.unitId = unitId;
        this.count = count;
    }

    public DetectParam getDetectParam() {
        return detectParam;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BigDecimal getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(BigDecimal totalCalories) {
        this.totalCalories = totalCalories;
    }
}
