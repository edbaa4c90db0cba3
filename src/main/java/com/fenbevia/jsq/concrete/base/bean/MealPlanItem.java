/*
 * Pairs a meal type with its planned foods. The list is kept as the very object passed in, so
 * getList hands out the live list that callers such as MealPlanDetail fill in place.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.List;

public class MealPlanItem implements Serializable {
    private static final long serialVersionUID = 4001525404893351734L;
    private MealType mealType;
    private List<PlanSubItem> list;

    public MealPlanItem(MealType mealType, List<PlanSubItem> list) {
        this.mealType = mealType;
        this.list = list;
    }

    public List<PlanSubItem> getList() {
        return list;
    }

    public MealType getMealType() {
        return mealType;
    }
}
