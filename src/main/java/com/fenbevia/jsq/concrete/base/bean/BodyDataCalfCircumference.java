/*
 * Reads one dated calf circumference from JSON into final fields and reports it through
 * IBodyData.getValue like the other measurements.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class BodyDataCalfCircumference implements IBodyData {

    private final String date;
    private final int calfCircumference;

    public BodyDataCalfCircumference(JSONObject jsonObject) {
        date = jsonObject.optString("date", "");
        // The value is whole units; optInt drops any fractional part and falls back to 0 when the
        // key is absent.
        calfCircumference = jsonObject.optInt("calfCircumference", 0);
    }


    public int getCalfCircumference() {
        return calfCircumference;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getValue() {
        return getCalfCircumference();
    }
}
