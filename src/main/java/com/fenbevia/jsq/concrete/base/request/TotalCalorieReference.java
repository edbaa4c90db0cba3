/*
 * Parses a calorie summary object into a daily advice value, its unit, and a map built from the
 * levelList array. Each map entry is keyed by the item's nameEN and holds a CalorieReference built
 * from its data object. Missing fields default to 0, an empty string and an empty map.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.collection.ArrayMap;

import com.fenbevia.jsq.concrete.base.bean.CalorieReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class TotalCalorieReference {

    private int caloriesAdvice;
    private String unit;

    private ArrayMap<String, CalorieReference> arrayMap;

    public TotalCalorieReference(JSONObject json) {
        caloriesAdvice = json.optInt("caloriesAdvice", 0);

        unit = json.optString("unit", "");

        JSONArray levelListArray = json.optJSONArray("levelList");
        int count = 0;
        if (levelListArray != null) {
            count = levelListArray.length();
        }

        // The initial capacity is at least 1 even when levelList is absent or empty.
        arrayMap = new ArrayMap<>(count >= 1 ? count : 1);

        for (int i = 0; i < count; i++) {
            JSONObject item = levelListArray.optJSONObject(i);

            String nameEN = item.optString("nameEN", "");

            // A later item with the same nameEN overwrites an earlier one, and items without
            // nameEN share the empty-string key.
            arrayMap.put(nameEN, new CalorieReference(item.optJSONObject("data")));
        }
    }

    public ArrayMap<String, CalorieReference> getArrayMap() {
        return arrayMap;
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public String getUnit() {
        return unit;
    }

}
