/*
 * Describes one detected food item by name, uuid, image and calories. It can be built from JSON or
 * from strings, and the string constructors leave calories at 0.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectItem implements Serializable{
    /**
     * Kept fixed so an already serialized form stays readable after the class is rebuilt, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -375581810948624371L;
    private String name;
    private String uuid;
    private String img;
    private double calories;

    public DetectItem(String uuid) {
        this("", uuid, "");
    }

    public double getCalories() {
        return calories;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public DetectItem(String name, String uuid, String img) {
        this.name = name;
        this.uuid = uuid;
        this.img = img;
    }

    public DetectItem(JSONObject source) throws JSONException {
        this.name = source.optString("name", "");
        this.uuid = source.optString("uuid", "");
        this.img = source.optString("img", "");
        this.calories = source.optDouble("calories", 0);
    }
}
