/*
 * Serializable input for adding a packaged food: two local image paths, name, brand and BigDecimal
 * nutrition values. Every field is set in the constructor and read-only except the two image URLs.
 * The constructor leaves those URLs null, so their getters return null until setNutritionTableUrl
 * and setPackImgUrl are called.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class AddPackParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances written by one build readable by another while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1423703571934734910L;

    //    营养成分表 图片路径
    private String nutritionTablePath;
    //    包装 图片路径
    private String packImgPath;
    //    食物名称
    private String name;
    //    总重
    private BigDecimal weight;
    //    热量
    private BigDecimal calorie;
    //    蛋白质
    private BigDecimal protein;
    //    脂肪
    private BigDecimal fat;
    //    碳水化合物
    private BigDecimal carb;
    //    品牌
    private String brand;
    //    每份重量
    private BigDecimal unitWeight;
    //    钠
    private BigDecimal sodium;
    //    膳食纤维
    private BigDecimal dietaryFiber;

    //    营养成分表 图片url
    private String nutritionTableUrl;
    //    包装 图片url
    private String packImgUrl;

    /**
     * Nine of the parameters are BigDecimal values in a row, so swapping two of them, such as
     * protein and fat, still compiles but stores the values under the wrong fields; the order must
     * match the declaration.
     */
    public AddPackParams(String nutritionTablePath, String packImgPath, String name, BigDecimal weight, BigDecimal calorie, BigDecimal protein, BigDecimal fat, BigDecimal carb, String brand, BigDecimal unitWeight, BigDecimal sodium, BigDecimal dietaryFiber) {
        this.nutritionTablePath = nutritionTablePath;
        this.packImgPath = packImgPath;
        this.name = name;
        this.weight = weight;
        this.calorie = calorie;
        this.protein = protein;
        this.fat = fat;
        this.carb = carb;
        this.brand = brand;
        this.unitWeight = unitWeight;
        this.sodium = sodium;
        this.dietaryFiber = dietaryFiber;
    }

    public String getBrand() {
        return brand;
    }

    public BigDecimal getCalorie() {
        return calorie;
    }

    public BigDecimal getCarb() {
        return carb;
    }

    public BigDecimal getDietaryFiber() {
        return dietaryFiber;
    }

    public BigDecimal getFat() {
        return fat;
    }

    public String getName() {
        return name;
    }

    public String getNutritionTablePath() {
        return nutritionTablePath;
    }

    public String getNutritionTableUrl() {
        return nutritionTableUrl;
    }

    public String getPackImgPath() {
        return packImgPath;
    }

    public String getPackImgUrl() {
        return packImgUrl;
    }

    public BigDecimal getProtein() {
        return protein;
    }

    public BigDecimal getSodium() {
        return sodium;
    }

    public BigDecimal getUnitWeight() {
        return unitWeight;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    /**
     * Fills the nutrition table URL, which stays null from the constructor until this is called.
     */
    public void setNutritionTableUrl(String nutritionTableUrl) {
        this.nutritionTableUrl = nutritionTableUrl;
    }

    /**
     * Fills the package image URL, which stays null from the constructor until this is called.
     */
    public void setPackImgUrl(String packImgUrl) {
        this.packImgUrl = packImgUrl;
    }
}
