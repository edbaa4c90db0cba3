package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An experience plan of the plan list. Serializable, so it can be handed back in an Intent.
 */
public class Plan implements Serializable {
    private String id;
    private String name;

    public Plan(JSONObject json) {
        this.id = json.optString("id", "");
        this.name = json.optString("name", "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
