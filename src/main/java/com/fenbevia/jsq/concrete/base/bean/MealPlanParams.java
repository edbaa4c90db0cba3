/*
 * Bundles a plan name, a description and meal items for passing on as a Serializable object.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MealPlanParams implements Serializable{
    private String name;
    private String desc;
    private ArrayList<MealPlanItem> list;

    public MealPlanParams(String name, String desc, List<MealPlanItem> itemList) {
        this.name = name;
        this.desc = desc;
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // one. The items themselves are shared.
        list = new ArrayList<>(itemList);
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<MealPlanItem> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
