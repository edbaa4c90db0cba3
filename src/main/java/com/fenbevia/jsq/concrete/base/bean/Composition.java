/*
 * One macronutrient line with a name, an integer percentage and grams. It is built either directly
 * or from JSON.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class Composition {
    private String name;
    private int percent;
    private double gram;


    public Composition(String name, int percent, double gram){
        this.name = name;
        this.percent = percent;
        this.gram = gram;
    }

    public double getGram() {
        return gram;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * From JSON, a missing name becomes empty and a missing percent or gram becomes 0.
     */
    public Composition(JSONObject jsonObject){
        name = jsonObject.optString("name", "");
        percent = jsonObject.optInt("percent",0);
        gram = jsonObject.optDouble("gram", 0.00);
    }
}
