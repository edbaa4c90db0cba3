/*
 * Parses a month's data into two independent lists, content entries and name entries, each read
 * from its own JSON array.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthData {
    private List<MonthInfoDetail> contentList;
    private List<MonthDataName> nameList;

    public MonthData(JSONObject data) throws JSONException {
        JSONArray contentJA = data.optJSONArray("content");
        // A missing array gives length 0 and an empty list, so the getters never return null. The
        // capacity matches the array length.
        int contentArrayLen = contentJA == null ? 0 : contentJA.length();
        contentList = new ArrayList<>(contentArrayLen);
        for (int i = 0; i < contentArrayLen; i++) {
            // optJSONObject returns null for entries that are not objects, and that null is passed
            // to the constructor as is.
            JSONObject content = contentJA.optJSONObject(i);
            contentList.add(new MonthInfoDetail(content));
        }

        JSONArray nameJA = data.optJSONArray("nameList");
        int nameArrayLen = nameJA == null ? 0 : nameJA.length();
        nameList = new ArrayList<>(nameArrayLen);
        for (int i = 0; i < nameArrayLen; i++) {
            JSONObject name = nameJA.optJSONObject(i);
            nameList.add(new MonthDataName(name));
        }
    }

    public List<MonthInfoDetail> getContentList() {
        return contentList;
    }

    public List<MonthDataName> getNameList() {
        return nameList;
    }
}
