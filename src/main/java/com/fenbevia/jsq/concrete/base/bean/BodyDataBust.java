/*
 * Reads one dated bust measurement from JSON and exposes it as the IBodyData value, so it can be
 * handled alongside the other body measurements.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

@SuppressWarnings({
    "WeakerAccess", "unused"
})
public class BodyDataBust implements IBodyData {

    private final String date;
    private final int bust;

    public BodyDataBust(JSONObject jsonObject) {
        date = jsonObject.optString("date", "");
        // optInt returns 0 when the key is missing; a fractional number such as 85.6 is truncated
        // to 85.
        bust = jsonObject.optInt("bust", 0);
    }


    public int getBust() {
        return bust;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getValue() {
        return getBust();
    }
}
