/*
 * Immutable Serializable record of one packaged-food meal entry, holding its name, total calories,
 * weight eaten, date, package food id and meal type, all set once in the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.threeten.bp.LocalDate;

public class AddPackMealParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored forms readable across builds as long as the fields
     * stay compatible; writing throws NotSerializableException if MealType is not serializable.
     */
    private static final long serialVersionUID = 3600976153094236265L;

    private String foodName;
    private BigDecimal totalCalories;
    private int ateWeight;
    private LocalDate date;
    private String packageFoodId;
    private MealType type;

    public AddPackMealParams(String foodName, BigDecimal totalCalories, int ateWeight, LocalDate date, String packageFoodId, MealType type){
        this.foodName = foodName;
        this.totalCalories = totalCalories;
        this.ateWeight = ateWeight;
        this.date = date;
        this.packageFoodId = packageFoodId;
        this.type = type;
    }

    public int getAteWeight() {
        return ateWeight;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getPackageFoodId() {
        return packageFoodId;
    }

    public BigDecimal getTotalCalories() {
        return totalCalories;
    }

    public MealType getType() {
        return type;
    }
}
