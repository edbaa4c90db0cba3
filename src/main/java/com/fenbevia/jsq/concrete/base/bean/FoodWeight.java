/*
 * Pairs a label with a drawable resource id; @DrawableRes lets lint flag ids of other resource
 * types passed to the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import androidx.annotation.DrawableRes;

/**
 * A food weight reference: its label and its picture.
 */
public class FoodWeight {
    private String name;
    @DrawableRes
    private int drawableId;

    public FoodWeight(String name, @DrawableRes int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getDrawableId() {
        return drawableId;
    }
}
