/*
 * Reads a check-in record's id and system plan id from JSON.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class CheckIn {

    private String id;
    private String systemPlanId;

    public CheckIn(JSONObject j) {
        // Both ids fall back to empty strings when missing.
        this.id = j.optString("id","");
        this.systemPlanId = j.optString("systemPlanId","");
    }

    public String getId() {
        return id;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }
}
