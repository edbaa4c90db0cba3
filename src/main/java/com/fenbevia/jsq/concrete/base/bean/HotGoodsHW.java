/*
 * Holds one goods group read from JSON: classify, type and url strings, the raw extra object and a
 * list of Product built in order from the data array. Missing strings become empty, a missing data
 * array gives an empty list, and extra is null when absent or not an object.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotGoodsHW{

    private String classify;
    private ArrayList<Product> data;
    private JSONObject extra;
    private String type, url;

    public HotGoodsHW(JSONObject json){
        extra = json.optJSONObject("extra");
        classify = json.optString("classify", "");
        type = json.optString("type", "");
        url = json.optString("url", "");
        JSONArray array = json.optJSONArray("data");
        data = new ArrayList<>();
        if(array != null){
            for(int i = 0; i < array.length(); i++){
                data.add(new Product(array.optJSONObject(i)));
            }
        }

    }

    public String getClassify(){
        return classify;
    }

    public ArrayList<Product> getData(){
        return data;
    }

    public JSONObject getExtra(){
        return extra;
    }

    public String getType(){
        return type;
    }

    public String getUrl(){
        return url;
    }
}
