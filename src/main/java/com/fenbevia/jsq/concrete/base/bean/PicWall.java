/*
 * One day of a picture wall: a date string, the day's calorie total and its ItemsBean entries,
 * built either from ready parts or from a JSON object.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片墙一天数据bean
 */

public class PicWall {

    private int cal;//当日总卡路里
    private String date;//日期
    private List<ItemsBean> items;//每天几个子条目

    public PicWall(String date, int cal, List<ItemsBean> items) {
        this.date = date;
        this.cal = cal;
        this.items = items;
    }

    public int getCal() {

        return cal;
    }

    public String getDate() {
        return date;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public PicWall(JSONObject jsonObject) throws JSONException {
        date = jsonObject.optString("date", "");
        cal = jsonObject.optInt("cal");
        JSONArray items = jsonObject.optJSONArray("items");
        // A missing "items" array counts as length 0, so items becomes an empty list rather than
        // null; the list is pre-sized to the array length.
        int length = items == null ? 0 : items.length();
        List<ItemsBean> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            ItemsBean itemsBean = new ItemsBean(items.optJSONObject(i));
            list.add(itemsBean);
        }
        this.items = list;
    }
}
