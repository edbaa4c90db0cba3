/*
 * Mutable Serializable holder for a shared meal entry: image path, food name, eaten count, date
 * string and MealType. Unlike ShareBundle, the constructor stores its arguments as given, nulls
 * included. Every field can be replaced later through its setter.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

public class ShareBundle2 implements Serializable {

    private String imgPath;
    private String foodName;
    private String eatenNum;
    private String date;
    private MealType type;

    public String getDate() {
        return date;
    }

    public String getEatenNum() {
        return eatenNum;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public MealType getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEatenNum(String eatenNum) {
        this.eatenNum = eatenNum;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setType(MealType type) {
        this.type = type;
    }

    /**
     * Copies each argument directly, with no null defaults and no check on the date string's
     * format.
     */
    public ShareBundle2(String imgPath, String foodName, String eatenNum, String date, MealType type) {
        this.imgPath = imgPath;
        this.foodName = foodName;
        this.eatenNum = eatenNum;
        this.date = date;
        this.type = type;
    }
}
