/*
 * Holds one column label parsed from JSON: the name from key "n" and the unit from key "u", each
 * empty when missing.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthDataName {
    private String name;
    private String unit;

    public MonthDataName(JSONObject object) throws JSONException {
        this.name = object.optString("n", "");
        this.unit = object.optString("u", "");
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
