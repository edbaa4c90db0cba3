/*
 * Turns one recipe-detail JSON object into Java fields. The constructor reads macronutrient
 * amounts and percentages, counters, text fields and flags, then converts the foodList,
 * noCalFoodList and step arrays into lists, with CookBookFood parsing each food entry. Fields are
 * only assigned in the constructor. Getters hand back the stored lists themselves, so changes a
 * caller makes to a list show up in later calls.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookBookDetail {

    /**
     * calories : 12.56
     * carb : 65.97
     * fat : 28.82
     * carbPercentage : 73.31
     * fatPercentage : 8.35
     * proteinPercentage : 24.34
     * protein : 60.91
     * collectNum : 6002
     * ifAddFoodLibrary : 1
     * use : 4
     * weight : 100
     * desc : 热量: 52kcal蛋白质：5.2g脂肪：28.8g碳水化合物：65g
     * id :
     * img :
     * name :
     * uuid :
     * step : []
     * ifCollect : false
     * foodList : [{"url":"itemList","name":"请求地址","goodsId":"F0000554","goodsIdType":"66666","tao_bao_pid":"mm_111_222_333","unit":"克","weight":"1","uuid":"aaa"}]
     * noCalFoodList : [{"url":"itemList","name":"请求地址","goodsId":"F0000554","goodsIdType":"66666","tao_bao_pid":"mm_111_222_333","unit":"克","weight":"1","uuid":"aaa"}]
     */

    private BigDecimal calories;
    private BigDecimal carb;
    private BigDecimal fat;
    private BigDecimal carbPercentage;
    private BigDecimal fatPercentage;
    private BigDecimal proteinPercentage;
    private BigDecimal protein;
    private int collectNum;
    private int ifAddFoodLibrary;
    private int use;
    private int weight;
    private String desc;
    private String id;
    private String img;
    private String name;
    private String uuid;
    private boolean ifCollect;
    private boolean ifVip;
    /**
     * Step texts in array order; the list is empty when the step key is missing or not an array.
     */
    private List<String> step;
    private List<CookBookFood> foodList;
    private List<CookBookFood> noCalFoodList;

    /**
     * Numbers go through BigDecimal.valueOf(double), which uses the double's shortest string form,
     * so a JSON calories of 12.56 becomes exactly 12.56 and a missing key becomes 0.0. The
     * constructor is declared to throw JSONException because the array loops below use the strict
     * getJSONObject and getString accessors.
     */
    public CookBookDetail(JSONObject source) throws JSONException {
        this.calories = BigDecimal.valueOf(source.optDouble("calories", 0));
        this.carb = BigDecimal.valueOf(source.optDouble("carb", 0));
        this.fat = BigDecimal.valueOf(source.optDouble("fat", 0));
        this.carbPercentage = BigDecimal.valueOf(source.optDouble("carbPercentage", 0));
        this.fatPercentage = BigDecimal.valueOf(source.optDouble("fatPercentage", 0));
        this.proteinPercentage = BigDecimal.valueOf(source.optDouble("proteinPercentage", 0));
        this.protein = BigDecimal.valueOf(source.optDouble("protein", 0));
        this.collectNum = source.optInt("collectNum", 0);
        this.ifAddFoodLibrary = source.optInt("ifAddFoodLibrary", 0);
        this.use = source.optInt("use", 0);
        this.weight = source.optInt("weight", 0);
        this.desc = source.optString("desc", "");
        this.id = source.optString("id", "");
        this.img = source.optString("img", "");
        this.name = source.optString("name", "");
        this.uuid = source.optString("uuid", "");
        this.ifCollect = source.optBoolean("ifCollect", false);
        // Unlike the other flags here, and unlike CookBook, a missing ifVip defaults to true.
        this.ifVip = source.optBoolean("ifVip", true);
        JSONArray foodArr;
        // optJSONArray returns null for a missing or non-array key; substituting an empty array
        // lets the loop run zero times and leaves foodList empty rather than null.
        if (source.optJSONArray("foodList") == null) {
            foodArr = new JSONArray();
        } else {
            foodArr = source.optJSONArray("foodList");
        }
        this.foodList = new ArrayList<>();
        for (int i = 0; i < foodArr.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole constructor instead of skipping that entry.
            foodList.add(new CookBookFood(foodArr.getJSONObject(i)));
        }
        JSONArray noCalFoodArr;
        if (source.optJSONArray("noCalFoodList") == null) {
            noCalFoodArr = new JSONArray();
        } else {
            noCalFoodArr = source.optJSONArray("noCalFoodList");
        }
        this.noCalFoodList = new ArrayList<>();
        for (int i = 0; i < noCalFoodArr.length(); i++) {
            // Parsed the same way as foodList but kept in its own list, so the two groups of foods
            // stay apart.
            noCalFoodList.add(new CookBookFood(noCalFoodArr.getJSONObject(i)));
        }

        JSONArray stepArr;
        if (source.optJSONArray("step") == null) {
            stepArr = new JSONArray();
        } else {
            stepArr = source.optJSONArray("step");
        }
        this.step = new ArrayList<>();
        for (int i = 0; i < stepArr.length(); i++) {
            // Entries are read in array order, so step i of the list matches element i of the JSON
            // array.
            this.step.add(stepArr.getString(i));
        }
    }

    public BigDecimal getCalories() {
        return calories;
    }

    public BigDecimal getCarb() {
        return carb;
    }

    public BigDecimal getCarbPercentage() {
        return carbPercentage;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getDesc() {
        return desc;
    }

    public BigDecimal getFat() {
        return fat;
    }

    public BigDecimal getFatPercentage() {
        return fatPercentage;
    }

    public List<CookBookFood> getFoodList() {
        return foodList;
    }

    public String getId() {
        return id;
    }

    public int getIfAddFoodLibrary() {
        return ifAddFoodLibrary;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public List<CookBookFood> getNoCalFoodList() {
        return noCalFoodList;
    }

    public BigDecimal getProtein() {
        return protein;
    }

    public BigDecimal getProteinPercentage() {
        return proteinPercentage;
    }

    public List<String> getStep() {
        return step;
    }

    public int getUse() {
        return use;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isIfCollect() {
        return ifCollect;
    }

    public boolean isIfVip() {
        return ifVip;
    }
}
