/*
 * Holds what is shown when sharing a food: image path, food name, level, calories, eaten count and
 * weight, as a Serializable value. Both constructors end in the six-argument one. That constructor
 * replaces each null string with "" and a null level with Level.R. After construction only the
 * image path can change, through setImgPath.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

/**
 * 吃过分享Bean
 */

public class ShareBundle implements Serializable {

    private String imgPath;
    private String foodName;
    private Level level;
    private String calories;
    private String eatenNum;
    private String weight = "";

    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 733373892348038884L;


    public ShareBundle(String imgPath, String foodName, Level level, String calories, String eatenNum) {
        // Passes an empty weight, so objects built this way always report "" from getWeight.
        this(imgPath, foodName, level, calories, eatenNum, "");
    }

    public String getCalories() {
        return calories;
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

    public Level getLevel() {
        return level;
    }

    public String getWeight() {
        return weight;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public ShareBundle(String imgPath, String foodName, Level level, String calories, String eatenNum, String weight) {
        this.imgPath = imgPath == null ? "" : imgPath;
        this.foodName = foodName == null ? "" : foodName;
        // A missing level falls back to Level.R rather than staying null.
        this.level = level == null ? Level.R : level;
        this.calories = calories == null ? "" : calories;
        this.eatenNum = eatenNum == null ? "" : eatenNum;
        this.weight = weight == null ? "" : weight;
    }
}
