/*
 * Reads the nested data object through the CalorieReference constructor, passing an empty
 * JSONObject when data is missing so the parent never receives null. caloriesAdvice and unit are
 * read from the outer object itself, not from data.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class CustomCalorieRef extends CalorieReference {
    private int caloriesAdvice;
    private String unit;

    public CustomCalorieRef(JSONObject source) {
        super(source.optJSONObject("data") == null ? new JSONObject() : source.optJSONObject("data"));
        this.caloriesAdvice = source.optInt("caloriesAdvice", 0);
        this.unit = source.optString("unit", "");
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public String getUnit() {
        return unit;
    }
}
