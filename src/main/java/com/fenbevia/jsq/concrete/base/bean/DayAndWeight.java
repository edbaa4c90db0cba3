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
        // new BigDecimal(double) keeps the double's exact binary value, so 64.2 becomes a long
        // expansion rather than the 64.2 that BigDecimal.valueOf would give.
        this.weight = new BigDecimal(source.optDouble("weight", 0));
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
