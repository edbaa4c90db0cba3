/*
 * Immutable strategy entry read from JSON. The id, name, description and image strings fall back
 * to "" and the ifVip flag falls back to false when their keys are missing. The class has getters
 * only.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

/**
 * 策略bean
 */
public class Strategy {
    private String id;
    private String name;
    private String desc;
    private String img;
    private boolean ifVip;

    public Strategy(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
        this.desc = jsonObject.optString("desc", "");
        this.img = jsonObject.optString("img", "");
        this.ifVip = jsonObject.optBoolean("ifVip", false);
    }

    public String getDesc() {
        return desc;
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
