/*
 * Holds a nutrient name with its percentage and weight, read from JSON or given directly.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class NutritionPercent {
    private String name;
    private int percent;
    private double weight;

    public NutritionPercent(JSONObject object) {
        this.name = object.optString("name", "");
        // The "percentage" key is read as an int, so a fractional value loses its decimal part;
        // "num" becomes the weight.
        this.percent = object.optInt("percentage", 0);
        this.weight = object.optDouble("num", 0);
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public NutritionPercent(String name, int percent, int weight) {
        this.name = name;
        this.percent = percent;
        this.weight = weight;
    }
}
