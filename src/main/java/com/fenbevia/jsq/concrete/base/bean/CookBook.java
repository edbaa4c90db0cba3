/*
 * Builds a recipe summary from one JSON object, reading id, name, weight, image, calories and VIP
 * flag once in the constructor and exposing them through read-only getters. Any missing key falls
 * back to an empty string, zero or false.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

import org.json.JSONObject;

public class CookBook {
    /**
     * calories : 0
     * ifVip : false
     * name :
     * id :
     * weight : 0
     * img :
     */

    private BigDecimal calories;
    private boolean ifVip;
    private String name;
    private String id;
    private int weight;
    private String img;

    public CookBook(JSONObject source) {
        this.id = source.optString("id", "");
        this.name = source.optString("name", "");
        this.weight = source.optInt("weight", 0);
        this.img = source.optString("img", "");
        this.calories = BigDecimal.valueOf(source.optDouble("calories", 0));
        this.ifVip = source.optBoolean("ifVip", false);
    }

    public BigDecimal getCalories() {
        return calories;
    }

    /**
     * Returns the weight field, not a description, so callers get the integer read from the weight
     * key.
     */
    public int getDesc() {
        return weight;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isIfVip() {
        return ifVip;
    }
}
