/*
 * Parses one record: a date string, a total calorie count from the "cal" key, and a list of
 * ItemsBean built one per element of the "items" array.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordBean {

    private String date;

    private int totalCalories;

    private List<ItemsBean> items;

    public RecordBean(JSONObject jsonObject) throws JSONException {
        this.date = jsonObject.optString("date","");
        this.totalCalories = jsonObject.optInt("cal");
        JSONArray jsonArray = jsonObject.optJSONArray("items");
        // An absent "items" array gives an empty list, never null; a non-object element reaches
        // ItemsBean as null.
        int length = jsonArray == null ? 0 : jsonArray.length();
        items = new ArrayList<>(length);
        for (int i =0;i < length;i++){
            JSONObject o = jsonArray.optJSONObject(i);
            items.add(new ItemsBean(o));
        }
    }

    public String getDate() {
        return date;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

}
