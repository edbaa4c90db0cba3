package com.fenbevia.jsq.concrete.base.bean;

import java.util.Arrays;
import java.util.List;

/**
 * One choice of the cook book filter: a meal type (ids from typeList) or a calorie range (ids from
 * calorieRangeList). Two choices are equal when their ids are equal.
 */
public class CookBookType {
    /**
     * Meal type ids, in the order 早餐, 午餐, 晚餐, 加餐; they are the MealType names.
     */
    public static final List<String> typeList = Arrays.asList(
            MealType.BREAKFAST.name(), MealType.LUNCH.name(), MealType.DINNER.name(), MealType.SNACK.name());

    /**
     * Calorie range ids, sent as they are in the calories parameter.
     */
    public static final List<String> calorieRangeList = Arrays.asList(
            "0-100", "100-200", "200-300", "300-400", "400-500", "500-600", "600-800", "800-");

    private String id;
    private String name;

    public CookBookType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CookBookType)) return false;
        return id != null ? id.equals(((CookBookType) o).id) : ((CookBookType) o).id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
