/*
 * Parses a packaged food summary: id, image, name, total calories as a BigDecimal and an integer
 * weight, each with an empty or zero default.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PackFood {
    private String id;
    private String img;
    private String name;
    private BigDecimal totalCalories;
    private int weight;

    public PackFood(JSONObject object) {
        this.id = object.optString("id", "");
        this.img = object.optString("img", "");
        this.name = object.optString("name", "");
        this.totalCalories = new BigDecimal(object.optDouble("totalCalories", 0));
        // Weight is read as an int, so a fractional JSON value is cut to its whole part.
        this.weight = object.optInt("weight", 0);
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getTotalCalories() {
        return totalCalories;
    }

    public int getWeight() {
        return weight;
    }
}
