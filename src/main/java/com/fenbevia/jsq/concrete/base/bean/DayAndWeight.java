package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

import org.json.JSONObject;

public class DayAndWeight {
    /**
     * day : 2017-09-22
     * weight : 64.2
     */

    private String day;
    private BigDecimal weight;

    public DayAndWeight(JSONObject source) {
        this.day = source.optString("day", "");
        // new BigDecimal(double) keeps the double's exact binary value, so 64.2 would become a long
        // expansion; BigDecimal.valueOf gives 64.2.
        this.weight = BigDecimal.valueOf(source.optDouble("weight", 0));
    }

    public String getDay() {
        return day;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
