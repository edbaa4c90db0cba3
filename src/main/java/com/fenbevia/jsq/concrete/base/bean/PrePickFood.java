/*
 * Parses a pre-picked food choice from JSON into read-only fields, with "" or false for absent
 * keys.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class PrePickFood {
    private String calories;
    private String uuid;
    private String name;
    private String img;
    private boolean quantitative;

    public PrePickFood(JSONObject jsonObject) {
        // The calories field is filled from the "calorieUnit" key and kept as text, so callers get
        // it unparsed.
        this.calories = jsonObject.optString("calorieUnit", "");
        this.uuid = jsonObject.optString("uuid", "");
        this.name = jsonObject.optString("name", "");
        this.img = jsonObject.optString("img", "");
        // An absent or non-boolean value gives false.
        this.quantitative = jsonObject.optBoolean("quantitative", false);
    }

    public String getCalories() {
        return calories;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isQuantitative() {
        return quantitative;
    }
}
