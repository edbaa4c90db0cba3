/*
 * Reads one dated waist measurement from JSON and exposes it as the IBodyData value.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class BodyDataWaist implements IBodyData {

    private String date;
    private int waist;

    public BodyDataWaist(JSONObject jsonObject) {
        date = jsonObject.optString("date", "");
        // Defaults to 0 when the key is missing, with any fraction truncated.
        waist = jsonObject.optInt("waist", 0);
    }


    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getValue() {
        return getWaist();
    }

    public int getWaist() {
        return waist;
    }
}
