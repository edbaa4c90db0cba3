/*
 * Holds one weight-list row from JSON: the BMI and date as strings, and the weight as an int.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class WeightListBMI{
    private String bmi;
    private String date;
    private int weight;

    public WeightListBMI(JSONObject json){
        this.bmi = json.optString("bmi", "");
        this.date = json.optString("date", "");
        // optInt without a default gives 0 when the key is missing, and truncates a decimal, so
        // 70.9 becomes 70.
        this.weight = json.optInt("weight");
    }

    public String getBmi(){
        return bmi;
    }

    public String getDate(){
        return date;
    }

    public int getWeight(){
        return weight;
    }
}
