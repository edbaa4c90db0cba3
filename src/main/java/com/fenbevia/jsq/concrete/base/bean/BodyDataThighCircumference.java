/*
 * Reads one dated thigh circumference from JSON into immutable fields. getValue forwards to
 * getThighCircumference, so generic IBodyData code and typed callers see the same number.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BodyDataThighCircumference implements IBodyData {

    private final String date;
    private final int thighCircumference;

    public BodyDataThighCircumference(JSONObject jsonObject) {
        date = jsonObject.optString("date", "");
        // Absent or non-numeric values become 0, and an absent date becomes an empty string.
        thighCircumference = jsonObject.optInt("thighCircumference", 0);
    }


    @Override
    public String getDate() {
        return date;
    }

    public int getThighCircumference() {
        return thighCircumference;
    }

    @Override
    public int getValue() {
        return getThighCircumference();
    }
}
