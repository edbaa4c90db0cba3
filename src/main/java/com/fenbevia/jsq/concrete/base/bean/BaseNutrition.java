/*
 * Reads one nutrient entry from JSON: name and unit as strings, and the amount and percentage as
 * BigDecimal.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

import org.json.JSONObject;

public class BaseNutrition {

    private String    name;
    private String    unit;
    private BigDecimal num;
    private BigDecimal percentage;


    public BaseNutrition(JSONObject jsonObject){

        name = jsonObject.optString("name","");
        unit = jsonObject.optString("unit","");
        // Both numbers go through optDouble and then BigDecimal.valueOf, which keeps the double's
        // short decimal form. So 12.3 stays 12.3, and a missing or non-numeric value becomes 0.0.
        num = BigDecimal.valueOf(jsonObject.optDouble("num",0.00));
        percentage = BigDecimal.valueOf(jsonObject.optDouble("percentage",0));

    }


    public String getName() {
        return name;
    }

    public BigDecimal getNum() {
        return num;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public String getUnit() {
        return unit;
    }
}
