/*
 * Serializable diet target like TargetDetail, but it also carries plan type, TDEE, basic calories,
 * BMI, nutrition scheme, weekly target and sport factor. All of these are read from one JSON
 * object in the constructor. The levelList array becomes TargetSubItem entries in array order.
 * Only planType can change after construction.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 饮食结构
 */
public class TargetLevelDetail implements Serializable {

    private int caloriesAdvice;
    private String dietaryAdvice;
    private String dietaryAdviceExt;
    private Integer planType;
    private double tDEE;
    private int basicCal;
    private String bmi;
    private String unit;
    private int nutritionScheme;
    private int weekTarget;
    private String sportFactor;
    private ArrayList<TargetSubItem> subItems;
    
    private static final long serialVersionUID = -3043265119179119857L;


    public TargetLevelDetail(JSONObject jsonObject) {
        this.caloriesAdvice = jsonObject.optInt("caloriesAdvice", 0);
        this.dietaryAdvice = jsonObject.optString("dietaryAdvice", "");
        this.dietaryAdviceExt = jsonObject.optString("dietaryAdviceExt", "");
        
        // optInt returns a primitive 0 fallback that is autoboxed, so planType starts non-null and
        // can become null only through setPlanType.
        this.planType = jsonObject.optInt("planType",0);
        // optDouble without a fallback gives NaN when tDEE is missing or not a number, unlike the
        // int fields, which give 0.
        this.tDEE = jsonObject.optDouble("tDEE");
        // optInt without a fallback yields 0 when basicCal is missing.
        this.basicCal = jsonObject.optInt("basicCal");
        // bmi and sportFactor are kept as strings, with "" when absent, and are never parsed as
        // numbers here.
        this.bmi = jsonObject.optString("bmi","");
        this.unit = jsonObject.optString("unit", "");
        this.nutritionScheme = jsonObject.optInt("nutritionScheme",0);
        this.weekTarget = jsonObject.optInt("weekTarget",0);
        this.sportFactor = jsonObject.optString("sportFactor","");

        JSONArray jsonArray = jsonObject.optJSONArray("levelList");
        // A missing or non-array levelList gives an empty subItems list rather than null.
        int length = null == jsonArray ? 0 : jsonArray.length();
        this.subItems = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject tmpObj = jsonArray.optJSONObject(i);
            subItems.add(new TargetSubItem(tmpObj));
        }
    }

    public int getBasicCal() {
        return basicCal;
    }

    public String getBmi() {
        return bmi;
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

    public int getNutritionScheme() {
        return nutritionScheme;
    }

    public Integer getPlanType() {
        return planType;
    }

    public String getSportFactor() {
        return sportFactor;
    }

    public ArrayList<TargetSubItem> getSubItems() {
        return subItems;
    }

    public String getUnit() {
        return unit;
    }

    public int getWeekTarget() {
        return weekTarget;
    }

    public double gettDEE() {
        return tDEE;
    }

    public void setPlanType(Integer planType) {
        this.planType = planType;
    }
}
