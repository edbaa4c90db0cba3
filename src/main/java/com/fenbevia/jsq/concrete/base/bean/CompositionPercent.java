/*
 * Serializable protein, fat and carbohydrate split in whole percents. The fetch methods return
 * fixed presets, and getTotal lets callers check the split.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

public class CompositionPercent implements Serializable {

    private static final long serialVersionUID = 6828123470052115159L;

    private int proteinPercent;
    private int fatPercent;
    private int carbohydratesPercent;


    /**
     * The no-argument form gives 0, 0 and 0, so getTotal is 0, not 100.
     */
    public CompositionPercent() {
        this(0, 0, 0);
    }

    /**
     * Each preset is built in the order protein, fat, carbs and adds up to 100: 30+20+50,
     * 20+70+10, 40+40+20 and 30+35+35.
     */
    public static CompositionPercent fetchHighPercent() {
        return new CompositionPercent(30, 20, 50);
    }

    public static CompositionPercent fetchKetogenicPercent() {
        return new CompositionPercent(20, 70, 10);
    }

    public static CompositionPercent fetchLowPercent() {
        return new CompositionPercent(40, 40, 20);
    }

    public static CompositionPercent fetchMidPercent() {
        return new CompositionPercent(30, 35, 35);
    }

    public int getCarbohydratesPercent() {
        return carbohydratesPercent;
    }

    public int getFatPercent() {
        return fatPercent;
    }

    public int getProteinPercent() {
        return proteinPercent;
    }

    /**
     * Plain int sum with no check; custom values such as 40+40+30 give 110.
     */
    public int getTotal() {
        return proteinPercent + fatPercent + carbohydratesPercent;
    }

    public CompositionPercent(int proteinPercent, int fatPercent, int carbohydratesPercent) {
        this.proteinPercent = proteinPercent;
        this.fatPercent = fatPercent;
        this.carbohydratesPercent = carbohydratesPercent;
    }
}
