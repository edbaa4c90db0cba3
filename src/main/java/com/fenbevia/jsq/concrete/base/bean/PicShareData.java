/*
 * Immutable holder for what a shared food picture shows: food name, level, total and normal
 * calories, and an image reference, all set once through the constructor. It is Serializable so
 * the whole object can be written and read back; totalCalories is a number while normalCalories is
 * kept as text.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

/**分享图片部分信息
 */
public class PicShareData  implements Serializable {

    private  String foodName;
    private  String foodLevel;
    private  double totalCalories;
    private String normalCalories;
    private  String img;

    public PicShareData(String foodName, String foodLevel, double totalCalories, String normalCalories, String img) {
        this.foodName = foodName;
        this.foodLevel = foodLevel;
        this.totalCalories = totalCalories;
        this.normalCalories = normalCalories;
        this.img = img;
    }

    public String getFoodLevel() {
        return foodLevel;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getImg() {
        return img;
    }

    public String getNormalCalories() {
        return normalCalories;
    }

    public double getTotalCalories() {
        return totalCalories;
    }
}
