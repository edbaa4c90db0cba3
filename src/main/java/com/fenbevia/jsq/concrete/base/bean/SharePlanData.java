/*
 * Adds nothing to CommonPlanData and passes the JSON object straight to its constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class SharePlanData extends CommonPlanData {

    public SharePlanData(JSONObject object) {
        super(object);
    }
}
