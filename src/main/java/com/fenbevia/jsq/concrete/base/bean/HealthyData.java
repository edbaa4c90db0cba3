/*
 * Wraps the "content" array of a JSON object as a list of HealthyMessage objects, one per element
 * in source order; a missing or non-array content gives an empty list rather than null.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthyData {
    private List<HealthyMessage> healthyMessages;

    public HealthyData(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("content");
        int size = array == null ? 0 : array.length();

        healthyMessages = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            healthyMessages.add(new HealthyMessage(array.optJSONObject(i)));
        }
    }
    public List<HealthyMessage> getHealthyMessages() {
        return healthyMessages;
    }
}
