/*
 * Holds one nutrient or ingredient amount with its unit, built either directly or from JSON. Only
 * num can change after construction.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Material implements Serializable {

    private static final long serialVersionUID = -2103666846236982999L;
    private String name;
    private double num;
    private String unit;
    private double percentage;
    
    /**
     * Percentage is not set here and stays 0.
     */
    public Material(String name,double num,String unit){
        this.name = name;
        this.num = num;
        this.unit = unit;
        return;
    }

    public String getName() {
        return name;
    }
    public double getNum() {
        return num;
    }
    public double getPercentage() {
        return percentage;
    }
    public String getUnit() {
        return unit;
    }
    /**
     * Updates the amount only; percentage keeps its parsed value.
     */
    public void setNum(double num) {
        this.num = num;
    }

    /**
     * Missing keys give empty strings and zero amounts.
     */
    public Material(JSONObject data) throws JSONException {
        name = data.optString("name","");
        num = data.optDouble("num",0);
        unit = data.optString("unit","");
        percentage = data.optDouble("percentage",0);
    }
}
