/*
 * Holds one progress item for a week: a name, a unit, and current, minimum and maximum values read
 * from JSON as ints with 0 fallbacks.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class WeeklyProgress{
    private String name;
    private int current;
    private int max;
    private int min;
    private String unit;

    /**
     * The JSON keys "value", "minValue" and "maxValue" fill current, min and max. Nothing checks
     * that min ≤ current ≤ max.
     */
    public WeeklyProgress(JSONObject jsonObject){
        name = jsonObject.optString("name","");
        max = jsonObject.optInt("maxValue",0);
        min = jsonObject.optInt("minValue",0);
        current = jsonObject.optInt("value",0);
        unit = jsonObject.optString("unit","");
    }

    public int getCurrent(){
        return current;
    }

    public int getMax(){
        return max;
    }

    public int getMin(){
        return min;
    }

    public String getName(){
        return name;
    }

    public String getUnit(){
        return unit;
    }
}
