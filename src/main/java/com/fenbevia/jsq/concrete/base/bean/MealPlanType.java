/*
 * Meal plan sources. getMealType matches names exactly and maps null, empty or unknown strings to
 * SYSTEM.
 */
package com.fenbevia.jsq.concrete.base.bean;

public enum MealPlanType {
    SYSTEM,
    CUSTOM,
    PACKAGE,
    COOKBOOK;

    public static MealPlanType getMealType(String type) {
        try {
            return MealPlanType.valueOf(type);
        } catch (RuntimeException e) {
            return SYSTEM;
        }
    }
}
