/*
 * Reads one dated buttock measurement from JSON. getValue returns the buttock figure for generic
 * IBodyData use.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BodyDataButtock implements IBodyData {

    private String date;
    private int buttock;

    public BodyDataButtock(JSONObject jsonObject) {
        date = jsonObject.optString("date", "");
        // A missing key yields 0 and a missing date yields an empty string, so callers cannot tell
        // an absent reading from a zero reading.
        buttock = jsonObject.optInt("buttock", 0);
    }

    public int getButtock() {
        return buttock;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getValue() {
        return getButtock();
    }
}
