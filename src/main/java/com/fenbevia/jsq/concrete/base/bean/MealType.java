/*
 * Meal slots. getMealType matches names exactly and maps null, empty or unknown strings to
 * BREAKFAST.
 */
package com.fenbevia.jsq.concrete.base.bean;

public enum MealType {
    BREAKFAST,
    LUNCH,
    DINNER,
    SNACK;

    public static MealType getMealType(String type) {
        try {
            return MealType.valueOf(type);
        } catch (RuntimeException e) {
            return BREAKFAST;
        }
    }
}
