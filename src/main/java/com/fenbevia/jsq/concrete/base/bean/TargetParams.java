/*
 * Immutable bundle of a BasicInfoBean with advised calories and advised carb, fat and protein
 * percentages. Every value is passed to the constructor and stored as given. The getters return
 * them unchanged.
 */
package com.fenbevia.jsq.concrete.base.bean;

/**
 * 目标营养素参数
 */
public class TargetParams {
    private BasicInfoBean infoBean;
    private int caloriesAdvice;
    private int carbAdvicePct;
    private int fatAdvicePct;
    private int proteinAdvicePct;

    public TargetParams(BasicInfoBean infoBean, int caloriesAdvice, int carbAdvicePct, int fatAdvicePct, int proteinAdvicePct) {
        this.infoBean = infoBean;
        this.caloriesAdvice = caloriesAdvice;
        this.carbAdvicePct = carbAdvicePct;
        this.fatAdvicePct = fatAdvicePct;
        this.proteinAdvicePct = proteinAdvicePct;
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public int getCarbAdvicePct() {
        return carbAdvicePct;
    }

    public int getFatAdvicePct() {
        return fatAdvicePct;
    }

    public BasicInfoBean getInfoBean() {
        return infoBean;
    }

    public int getProteinAdvicePct() {
        return proteinAdvicePct;
    }
}
