/*
 * Parses a calorie amount and its unit from JSON, giving 0 and "" for absent keys.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCaloric {
    private int cal;
    private String unit;

    /**
     * The opt lookups do not throw, yet callers must still handle the declared JSONException.
     */
    public RecommendCaloric(JSONObject jsonObject) throws JSONException {
        cal = jsonObject.optInt("cal", 0);
        unit = jsonObject.optString("unit", "");
    }

    public int getCal() {
        return cal;
    }

    public String getUnit() {
        return unit;
    }
}
