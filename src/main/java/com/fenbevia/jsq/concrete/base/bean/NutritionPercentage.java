/*
 * Parses total calories and the list of base nutrition entries from JSON.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NutritionPercentage {
    private BigDecimal calories;
    private List<BaseNutrition> baseNutritions;

    public NutritionPercentage(JSONObject object) {
        // valueOf goes through the double's string form, so 12.5 becomes the BigDecimal 12.5; a
        // missing key gives zero.
        this.calories = BigDecimal.valueOf(object.optDouble("calories", 0));
        this.baseNutritions = new ArrayList<>(3);
        JSONArray array = object.optJSONArray("baseNutrition");
        // Without a baseNutrition array the list stays empty; 3 is only its starting capacity.
        if (array != null)
            for (int i = 0; i < array.length(); i++)
                this.baseNutritions.add(new BaseNutrition(array.optJSONObject(i)));
    }

    public List<BaseNutrition> getBaseNutritions() {
        return baseNutritions;
    }

    public BigDecimal getCalories() {
        return calories;
    }
}
