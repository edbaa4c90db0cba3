/*
 * Reads one grid cell from JSON: a numeric value under "v" and a color code under "c".
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.concrete.base.set.GridColor;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorGridItem {

    private double value;
    private GridColor gridColor;

    public ColorGridItem(JSONObject j) throws JSONException {
        value = j.optDouble("v", 0.00);
        // When "c" is missing, the text of GridColor.Z is passed to getGridColor instead, so a
        // missing code resolves the same way as an explicit Z.
        gridColor = GridColor.getGridColor(j.optString("c", GridColor.Z.toString()));
    }

    public GridColor getGridColor() {
        return gridColor;
    }

    public double getValue() {
        return value;
    }
}
