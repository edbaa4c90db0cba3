/*
 * Parses a plan summary from JSON into read-only fields, with "" or 0 for absent keys.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class PrivatePlan {
    private String name;
    private String id;
    private int weekPlan;
    private int progressMax;

    public PrivatePlan(JSONObject jsonObject) {
        this.name = jsonObject.optString("name", "");
        this.id = jsonObject.optString("id", "");
        this.weekPlan = jsonObject.optInt("weekPlan", 0);
        // progressMax comes from the "sumDay" key, not a key of its own name; an absent key gives
        // 0.
        this.progressMax = jsonObject.optInt("sumDay", 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public int getWeekPlan() {
        return weekPlan;
    }
}
