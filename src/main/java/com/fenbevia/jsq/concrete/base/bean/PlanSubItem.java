/*
 * Holds one item of a meal plan with calories and weight as BigDecimal, built either from given
 * values or from JSON, and toJsonObj writes it back as JSON. The JSON writer leaves out name, so
 * an item sent through toJsonObj and read back by the JSON constructor gets an empty name.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanSubItem implements Serializable{

    private static final long serialVersionUID = 8562934174923100970L;

    private BigDecimal calories;
    private String name;
    private MealPlanType type;
    private String uuid;
    private BigDecimal weight;

    public PlanSubItem(BigDecimal calories, String name, MealPlanType type, String uuid, BigDecimal weight){
        this.calories = calories;
        this.name = name;
        this.type = type;
        this.uuid = uuid;
        this.weight = weight;
    }

    public BigDecimal getCalories() {
        return calories;
    }

    public String getName() {
        return name;
    }

    public MealPlanType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    /**
     * calories and type must be non-null or this throws NullPointerException; calories goes out as
     * a double, while weight goes out as the BigDecimal itself.
     */
    public JSONObject toJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("calories", calories.doubleValue());
        jsonObject.put("type", type.toString());
        jsonObject.put("uuid", uuid);
        jsonObject.put("weight", weight);
        return jsonObject;
    }

    public PlanSubItem(JSONObject jsonObject){
        this.name = jsonObject.optString("name", "");
        this.type = MealPlanType.getMealType(jsonObject.optString("type", ""));
        this.uuid = jsonObject.optString("uuid", "");
        try {
            // Reading the value as text keeps the exact decimal; scale 2 with HALF_UP turns 12.345
            // into 12.35, and text such as "abc" throws NumberFormatException, which is caught
            // below to give 0.
            this.calories = new BigDecimal(jsonObject.optString("calories", "0"))
                    .setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            this.calories = new BigDecimal(0);
        }
        try {
            this.weight = new BigDecimal(jsonObject.optString("weight", "0"))
                    .setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            this.weight = new BigDecimal(0);
        }
    }
}
