/*
 * Parses one page of a JSON reply in its constructor: totalPages defaults to 0, a missing content
 * array gives an empty list, and entries that are not objects are skipped.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of recommended topics: the items of "content" and the page count.
 */
public class HotTopic {
    private List<HotTopicItem> items;
    private int totalPages;

    public HotTopic(JSONObject json) {
        this.totalPages = json.optInt("totalPages", 0);
        JSONArray array = json.optJSONArray("content");
        // E.g. content of [object, 5, object] gives two items.
        int num = array == null ? 0 : array.length();
        this.items = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) items.add(new HotTopicItem(item));
        }
    }

    public List<HotTopicItem> getItems() {
        return items;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
