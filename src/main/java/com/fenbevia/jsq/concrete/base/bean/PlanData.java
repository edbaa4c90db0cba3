/*
 * A user's plan and its progress parsed from JSON: weights as BigDecimal, dates and image
 * references as strings, a status and a period, plus one DayAndWeight per element of the
 * "dayAndWeights" array. The constructor fills every field with a default when a key is missing.
 * The setters let callers replace single values, and the getters return the stored objects
 * themselves, so changing the returned list changes this plan.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划数据
 */

public class PlanData {

    private String id;
    private BigDecimal currentWeight;//当前体重
    private BigDecimal loseWeight;//瘦了的体重
    private BigDecimal weight;//预计瘦的体重
    /**
     * Boxed Integer, but the constructor always stores a number from optInt; it becomes null only
     * through setStatus.
     */
    private Integer status;//状态
    private String endDate;//结束日期
    private String icon;
    private String name;
    private String startDate;//开始日期
    private String text;
    private Integer weekPlan;//周期
    private String planName;
    private String startImg;
    private String endImg;
    private String img;
    private List<DayAndWeight> dayAndWeights;//周期内每天的体重

    public PlanData(JSONObject jsonObject) {
        id = jsonObject.optString("id","");
        // BigDecimal.valueOf goes through Double.toString, so a weight of 62.5 reads as 62.5 and a
        // missing key gives 0.0.
        currentWeight = BigDecimal.valueOf(jsonObject.optDouble("currentWeight",0));
        loseWeight = BigDecimal.valueOf(jsonObject.optDouble("loseWeight",0));
        weight = BigDecimal.valueOf(jsonObject.optDouble("weight",0));
        endDate = jsonObject.optString("endDate","");
        icon = jsonObject.optString("icon","");
        name = jsonObject.optString("name","");
        startDate = jsonObject.optString("startDate","");
        status = jsonObject.optInt("status",0);
        text = jsonObject.optString("text","");
        // A missing "weekPlan" key gives a period of 0.
        weekPlan = jsonObject.optInt("weekPlan",0);
        planName = jsonObject.optString("planName","");
        startImg = jsonObject.optString("startImg","");
        endImg = jsonObject.optString("endImg","");
        img = jsonObject.optString("img","");

        JSONArray dayAndWeightsJson = jsonObject.optJSONArray("dayAndWeights");
        dayAndWeights = new ArrayList<>();
        // A missing array leaves an empty list. Any JSONException raised while reading an element
        // is printed and that element skipped, so later elements still load; an element that is
        // not an object fails the cast with ClassCastException, which is not caught and ends
        // construction.
        for (int i = 0; dayAndWeightsJson != null && i < dayAndWeightsJson.length(); i++) {
            try {
                JSONObject obj = (JSONObject) dayAndWeightsJson.get(i);
                dayAndWeights.add(new DayAndWeight(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BigDecimal getCurrentWeight() {
        return currentWeight;
    }

    public List<DayAndWeight> getDayAndWeights() {
        return dayAndWeights;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndImg() {
        return endImg;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public BigDecimal getLoseWeight() {
        return loseWeight;
    }

    public String getName() {
        return name;
    }

    public String getPlanName() {
        return planName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartImg() {
        return startImg;
    }

    public Integer getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public Integer getWeekPlan() {
        return weekPlan;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setCurrentWeight(BigDecimal currentWeight) {
        this.currentWeight = currentWeight;
    }

    /**
     * Stores the given list reference as is, replacing the parsed entries.
     */
    public void setDayAndWeights(List<DayAndWeight> dayAndWeights) {
        this.dayAndWeights = dayAndWeights;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoseWeight(BigDecimal loseWeight) {
        this.loseWeight = loseWeight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only the period value changes; dates and dayAndWeights are not recomputed.
     */
    public void setWeekPlan(Integer weekPlan) {
        this.weekPlan = weekPlan;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
