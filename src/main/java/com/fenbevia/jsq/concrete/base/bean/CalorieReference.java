/*
 * Holds recommended daily protein, fat and carbohydrate intake. Each nutrient has an absolute
 * advice value and a percentage share, all read from JSON as ints. The level strings are plain
 * constants and are not tied to any field here.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class CalorieReference {

    public static final String LEVEL_HIGH = "HIGH";
    public static final String LEVEL_LOW = "LOW";
    public static final String LEVEL_MID = "MIDDLE";

    private int proteinAdvicePct;
    private int proteinAdvice;
    private int fatAdvicePct;
    private int fatAdvice;
    private int carbAdvicePct;
    private int carbAdvice;

    /**
     * Each of the six keys is read on its own and defaults to 0 when missing. Nothing checks that
     * the three percentages add up to 100; a reply of 30, 20 and 50 is stored as given.
     */
    public CalorieReference(JSONObject jo) {
        this.proteinAdvicePct = jo.optInt("proteinAdvicePct", 0);
        this.proteinAdvice = jo.optInt("proteinAdvice", 0);
        this.fatAdvicePct = jo.optInt("fatAdvicePct", 0);
        this.fatAdvice = jo.optInt("fatAdvice", 0);
        this.carbAdvicePct = jo.optInt("carbAdvicePct", 0);
        this.carbAdvice = jo.optInt("carbAdvice", 0);
    }

    public int getCarbAdvice() {
        return carbAdvice;
    }

    /**
     * 反参 计算 bmr和tdee 推荐碳水化合物摄入量占比  同： 推荐三大营养膳食占比
     */
    public int getCarbAdvicePct() {
        return this.carbAdvicePct;
    }

    public int getFatAdvice() {
        return fatAdvice;
    }

    /**
     * 反参 计算 bmr和tdee 推荐脂肪摄入量占比  同： 推荐三大营养膳食占比
     */
    public int getFatAdvicePct() {
        return this.fatAdvicePct;
    }

    public int getProteinAdvice() {
        return proteinAdvice;
    }

    /**
     * 反参 计算 bmr和tdee 推荐蛋白质摄入量占比  同： 推荐三大营养膳食占比
     */
    public int getProteinAdvicePct() {
        return this.proteinAdvicePct;
    }
}
