/*
 * Groups a list of FoodWeight entries under a category id and name. All three are fixed by the
 * constructor, and the list is stored and returned by reference.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.List;

public class FoodCat {
    private String id;
    private String name;
    private List<FoodWeight> foodWeights;

    public FoodCat(String id, String name, List<FoodWeight> foodWeights) {
        this.id = id;
        this.name = name;
        this.foodWeights = foodWeights;
    }

    public List<FoodWeight> getFoodWeights() {
        return foodWeights;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
