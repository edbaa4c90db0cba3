/*
 * Reads body data from JSON: birthday, current weight and height stay as raw strings defaulting to
 * "", while BMI becomes a BigDecimal.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 身体数据
 */

public class PlanBodyData {

    private String birthday;
    private BigDecimal bmi;
    private String currentWeight;
    private String height;

    public PlanBodyData(JSONObject jsonObject) {
        birthday = jsonObject.optString("birthday", "");
        currentWeight = jsonObject.optString("currentWeight", "");
        height = jsonObject.optString("height", "");
        // The key is "bMI" with this exact case; valueOf goes through Double.toString, so 22.5
        // stays 22.5 and a missing key gives 0.0.
        bmi = BigDecimal.valueOf(jsonObject.optDouble("bMI",0));
    }

    public String getBirthday() {
        return birthday;
    }

    public BigDecimal getBmi() {
        return bmi;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public String getHeight() {
        return height;
    }
}
