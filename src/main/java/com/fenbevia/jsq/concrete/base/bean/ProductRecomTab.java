/*
 * Parses one product recommendation tab from JSON, keeping id and name with "" for absent keys.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class ProductRecomTab {
    private String id;
    private String name;

    public ProductRecomTab(JSONObject obj) {
        this.id = obj.optString("id", "");
        this.name = obj.optString("name", "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
