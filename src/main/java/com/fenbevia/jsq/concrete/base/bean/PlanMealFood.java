/*
 * Parses one food entry of a meal plan from a JSON object, turning every absent string key into ""
 * and every absent number into a zero BigDecimal, so no field is null after construction. Only
 * calId can change afterwards; getName also serves the Name interface, and instances can be
 * Java-serialized.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.bean.Name;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class PlanMealFood implements Serializable, Name {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -222891526127683625L;

    private String calId;
    private BigDecimal calories;
    private String classify;
    private String cookBookId;
    private String id;
    private String img;
    private String name;
    private String nutritionIngredient;
    private String type;
    private String uuid;
    private BigDecimal weight;

    public PlanMealFood(JSONObject jsonObject) {
        this.calId = jsonObject.optString("calId", "");
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 120.5 stays 120.5
        // instead of becoming a long binary expansion; an absent key gives 0.0.
        this.calories = BigDecimal.valueOf(jsonObject.optDouble("calories", 0));
        this.classify = jsonObject.optString("classify", "");
        this.id = jsonObject.optString("id", "");
        this.img = jsonObject.optString("img", "");
        this.name = jsonObject.optString("name", "");
        this.nutritionIngredient = jsonObject.optString("nutritionIngredient", "");
        this.type = jsonObject.optString("type", "");
        this.uuid = jsonObject.optString("uuid", "");
        this.weight = BigDecimal.valueOf(jsonObject.optDouble("weight", 0));
        this.cookBookId = jsonObject.optString("cookBookId", "");
    }

    public String getCalId() {
        return calId;
    }

    /**
     * The only setter; every other field keeps its parsed value.
     */
    public void setCalId(String calId) {
        this.calId = calId;
    }

    public BigDecimal getCalories() {
        return calories;
    }

    public String getClassify() {
        return classify;
    }

    public String getCookBookId() {
        return cookBookId;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNutritionIngredient() {
        return nutritionIngredient;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public BigDecimal getWeight() {
        return weight;
    }
}
