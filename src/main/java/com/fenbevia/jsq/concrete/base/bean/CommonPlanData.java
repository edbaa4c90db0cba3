/*
 * Reads a diet plan summary from JSON: id, current and expected weight, start and end dates,
 * expected loss, flags, name and icon. Each numeric or date field is parsed inside its own try
 * block, so one bad value falls back to a default without affecting the others. The end-date
 * fallback depends on startDate, so the start-date parse must come first.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 生活方式/中强方案/升糖指数
 */
public class CommonPlanData implements Serializable {

    /**
     * Plan type codes; none of this class's fields stores them.
     */
    public static final int PLAN_TYPE_CUSTOM = 0; //生活方式
    public static final int PLAN_TYPE_IG = 1;//中强方案
    public static final int PLAN_TYPE_KETOGENIC = 2;//生酮饮食

    public static final int PLAN_TYPE_5_AND_2_JEJUNITAS = 3;//5+2禁食
    public static final int PLAN_TYPE_COPENHAGEN = 4;//哥本哈根饮食

    private static final long serialVersionUID = -360664262575627L;

    private String id;
    private BigDecimal currentWeight; // 当前体重
    private BigDecimal weight; // 预期体重
    private LocalDate startDate; // 开始时间
    private LocalDate endData; // 结束时间
    private BigDecimal  loseWeight; // 预期减重
    private int weekPlan; // 是否是每周计划
    private int status;
    private String name;
    private String icon;

    public CommonPlanData(JSONObject j) {
        this.id = j.optString("id", "");
        try {
            // A missing key gives "", and new BigDecimal("") throws NumberFormatException, which
            // is caught here, so the weight becomes 0. "65.5" parses to 65.5.
            this.currentWeight = new BigDecimal(j.optString("currentWeight", ""));
        } catch (RuntimeException e) {
            this.currentWeight = new BigDecimal(0);
        }
        try {
            this.weight = new BigDecimal(j.optString("weight", ""));
        } catch (RuntimeException e) {
            this.weight = new BigDecimal(0);
        }
        try {
            // The pattern uses uuuu, the proleptic year, so plain four-digit years parse under the
            // default resolver. On failure the start date becomes today's date.
            this.startDate = LocalDate.parse(j.optString("startDate", ""), DateTimeFormatter.ofPattern("uuuu-MM-dd"));
        } catch (RuntimeException e) {
            this.startDate = LocalDate.now();
        }

        try {
            this.endData = LocalDate.parse(j.optString("endDate", ""), DateTimeFormatter.ofPattern("uuuu-MM-dd"));
        } catch (RuntimeException e) {
            // The fallback is six days after the start, which gives a seven-day span that includes
            // both ends. A Monday start falls back to a Sunday end.
            this.endData = startDate.plusDays(6);
        }
        try {
            // optDouble without a default returns NaN for a missing key. BigDecimal.valueOf(NaN)
            // throws NumberFormatException, so the value falls back to 0.
            this.loseWeight = BigDecimal.valueOf(j.optDouble("loseWeight"));
        } catch (RuntimeException e) {
            this.loseWeight = new BigDecimal(0);
        }
        // weekPlan and status default to 0 when absent.
        this.weekPlan = j.optInt("weekPlan", 0);
        this.status = j.optInt("status", 0);
        this.name = j.optString("name", "");
        this.icon = j.optString("icon", "");
    }

    public BigDecimal getCurrentWeight() {
        return currentWeight;
    }

    public LocalDate getEndData() {
        return endData;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public BigDecimal getLoseWeight() {
        return loseWeight;
    }

    public String getName() {
        return name;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public int getWeekPlan() {
        return weekPlan;
    }

    public BigDecimal getWeight() {
        return weight;
    }
}
