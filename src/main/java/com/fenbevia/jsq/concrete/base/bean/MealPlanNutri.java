/*
 * Reads one nutrient row of a meal plan, parsing percentage and amount as two-decimal BigDecimal
 * values with a zero fallback.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class MealPlanNutri {
    private String name;
    private String unit;
    private BigDecimal percent;
    private BigDecimal num;

    public MealPlanNutri(JSONObject data) {
        name = data.optString("name", "");
        unit = data.optString("unit", "");
        try {
            // Rounded half up, so 12.345 becomes 12.35. A missing key yields an empty string,
            // whose NumberFormatException is printed and replaced by 0 at scale 0, not 2.
            percent = new BigDecimal(data.optString("percentage", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            e.printStackTrace();
            percent = new BigDecimal(0);
        }

        try {
            num = new BigDecimal(data.optString("num", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            e.printStackTrace();
            num = new BigDecimal(0);
        }
    }

    public String getName() {
        return name;
    }

    public BigDecimal getNum() {
        return num;
    }

    public BigDecimal getPercent() {
        return percent;
    }

    public String getUnit() {
        return unit;
    }
}
