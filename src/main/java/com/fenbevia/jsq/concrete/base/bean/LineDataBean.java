/*
 * Reads one page of chart data from JSON: page number, page size and total page count as ints,
 * plus the elements array turned into WeekChartData objects in order.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineDataBean {

    private int number;
    private int size;
    private int totalPage;

    private List<WeekChartData> elements;

    public List<WeekChartData> getElements() {
        return elements;
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPage() {
        return totalPage;
    }
    public LineDataBean(JSONObject json) throws JSONException {
        // optInt without a default returns 0 when a key is missing.
        this.number = json.optInt("number");
        this.size = json.optInt("size");
        this.totalPage = json.optInt("totalPage");

        JSONArray array = json.optJSONArray("elements");
        // A missing or non-array elements value gives an empty list instead of null.
        int s = array == null ? 0 : array.length();
        this.elements = new ArrayList<>(s);
        for(int i = 0; i < s; i++){
            elements.add(new WeekChartData(array.optJSONObject(i)));
        }
    }

}
