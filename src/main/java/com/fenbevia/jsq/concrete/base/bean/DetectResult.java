/*
 * Parses a detection response: the detectId and logId strings, the yateDish flag, and two arrays,
 * result and defaultFood, each turned into a list of DetectItem in array order.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectResult implements Serializable {
    /**
     * Kept fixed so stored serialized results still match this class.
     */
    private static final long serialVersionUID = -933917933569165921L;
    /**
     * detectId : caaaaaaaaaaaaaaaaaaaaaa
     * result : [{"img":"","uuid":"","name":""}]
     * defaultFood : [{"img":"","uuid":"","name":""}]
     */

    private String detectId;
    private String logId;
    private boolean yateDish;
    /**
     * results comes from the result key, and defaultItems comes from the defaultFood key.
     */
    private List<DetectItem> results;
    private List<DetectItem> defaultItems;

    public DetectResult(JSONObject source) throws JSONException {
        this.detectId = source.optString("detectId", "");
        this.logId = source.optString("logId", "");
        this.yateDish = source.optBoolean("yateDish", false);
        JSONArray foodRestl = source.optJSONArray("result");
        // A missing or non-array key gives length 0, so the list is empty rather than null.
        int length = foodRestl == null ? 0 : foodRestl.length();
        this.results = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            results.add(new DetectItem(foodRestl.optJSONObject(i)));
        }
        JSONArray defaultFoodResult = source.optJSONArray("defaultFood");
        // length is reused for the second array, so it must be recomputed here before defaultItems
        // is sized and filled.
        length = defaultFoodResult == null ? 0 : defaultFoodResult.length();
        this.defaultItems = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            defaultItems.add(new DetectItem(defaultFoodResult.optJSONObject(i)));
        }
    }

    public List<DetectItem> getDefaultItems() {
        return defaultItems;
    }

    public String getDetectId() {
        return detectId;
    }

    public String getLogId() {
        return logId;
    }

    public List<DetectItem> getResults() {
        return results;
    }

    public boolean isYateDish() {
        return yateDish;
    }
}
