/*
 * Serializable record of a user's weight-loss setup. The constructor sets only expectWeight and
 * infoBean. Sport level, macro percentages, calorie, weekly target and nutrition scheme are filled
 * in through setters afterwards. The int constants are the codes expected in weeklyTarget and
 * nutritionScheme.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class BasicInfoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps existing serialized copies readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 322277310356246936L;

    /**
     * Weekly target codes for weeklyTarget: -1 marks a custom target, and the preset codes are
     * small positive ints.
     */
    public static final int WEEK_TARGET_1 = 2;
    public static final int WEEK_TARGET_2 = 3;
    public static final int WEEK_TARGET_CUSTOM = -1;
    public static final int WEEK_TARGET_HALF = 1;

    /**
     * Nutrition scheme codes for nutritionScheme, where 0 is the custom scheme.
     */
    public static final int NUTRITION_SCHEME_CUSTOM = 0;
    public static final int NUTRITION_SCHEME_LOW = 1;
    public static final int NUTRITION_SCHEME_MID = 2;
    public static final int NUTRITION_SCHEME_HIGH = 3;
    public static final int NUTRITION_SCHEME_KETOGENIC = 4;

    private BigDecimal expectWeight;
    private InfoBean infoBean;
    private int sportLevel;
    private CompositionPercent percent;

    @Deprecated
    private CalorieReference reference;
    /**
     * calorie, sportLevel and weeklyTarget default to 0 until their setters run, and 0 is not one
     * of the WEEK_TARGET codes.
     */
    private int calorie;
    private int weeklyTarget;
    /**
     * Kept as Integer so that "not yet chosen" (null) differs from NUTRITION_SCHEME_CUSTOM, which
     * is 0. Unboxing a null into int throws NullPointerException.
     */
    private Integer nutritionScheme;

    public BasicInfoBean(BigDecimal expectWeight, InfoBean infoBean) {
        this.expectWeight = expectWeight;
        this.infoBean = infoBean;
    }

    public int getCalorie() {
        return calorie;
    }

    public BigDecimal getExpectWeight() {
        return this.expectWeight;
    }

    public InfoBean getInfoBean() {
        return this.infoBean;
    }

    public Integer getNutritionScheme() {
        return nutritionScheme;
    }

    public CompositionPercent getPercent() {
        return percent;
    }

    @Deprecated
    public CalorieReference getReference() {
        return reference;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public int getWeeklyTarget() {
        return weeklyTarget;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setNutritionScheme(Integer nutritionScheme) {
        this.nutritionScheme = nutritionScheme;
    }

    public void setPercent(CompositionPercent percent) {
        this.percent = percent;
    }

    @Deprecated
    public void setReference(CalorieReference reference) {
        this.reference = reference;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    public void setWeeklyTarget(int weeklyTarget) {
        this.weeklyTarget = weeklyTarget;
    }

}
