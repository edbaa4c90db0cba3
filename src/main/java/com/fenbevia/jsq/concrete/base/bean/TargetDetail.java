/*
 * Serializable diet-structure target read from JSON: advised calories, advice text, extra advice
 * text, unit, and one TargetSubItem per levelList entry in array order. Missing scalar keys fall
 * back to 0 or "". A missing levelList gives an empty list.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 饮食结构
 */
public class TargetDetail implements Serializable {

    private int caloriesAdvice;
    private String dietaryAdvice;
    private String dietaryAdviceExt;
    private String unit;
    private ArrayList<TargetSubItem> subItems;

    private static final long serialVersionUID = -3043265119179119857L;


    public TargetDetail(JSONObject jsonObject) {
        this.caloriesAdvice = jsonObject.optInt("caloriesAdvice", 0);
        this.dietaryAdvice = jsonObject.optString("dietaryAdvice", "");
        this.dietaryAdviceExt = jsonObject.optString("dietaryAdviceExt", "");
        this.unit = jsonObject.optString("unit", "");

        JSONArray jsonArray = jsonObject.optJSONArray("levelList");
        // A missing or non-array levelList counts as zero entries, so subItems is always created.
        int length = null == jsonArray ? 0 : jsonArray.length();
        this.subItems = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject tmpObj = jsonArray.optJSONObject(i);
            // Each element goes to the TargetSubItem constructor, which reads its names, flag and
            // nested data values.
            subItems.add(new TargetSubItem(tmpObj));
        }
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public String getDietaryAdvice() {
        return dietaryAdvice;
    }

    public String getDietaryAdviceExt() {
        return dietaryAdviceExt;
    }

    public ArrayList<TargetSubItem> getSubItems() {
        return subItems;
    }

    public String getUnit() {
        return unit;
    }
}
