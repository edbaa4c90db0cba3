/*
 * Reads one food line of a shared check-in. Calories, name and weight are kept as raw strings,
 * with an empty string when missing.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class CheckInShareFood {

    private String cal;
    private String name;
    private String weight;

    public CheckInShareFood(JSONObject j) {
        this.cal = j.optString("cal", "");
        this.name = j.optString("name", "");
        this.weight = j.optString("weight", "");
    }

    public String getCal() {
        return cal;
    }

    public String getName() {
        return name;
    }

    public String getWeight() {
        return weight;
    }
}
