/*
 * A past plan read from JSON: ids, name, image, period, total day count and time flag. Start and
 * end dates are kept both as the raw strings and as parsed LocalDate values, so callers can show
 * the text or compare dates without parsing again.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 *  历史计划
 */

public class PlanHistory {

    private String id;//计划id
    private String name;//计划名
    private String startDate;//开始时间
    private String endDate;//结束时间
    private int weekPlan  ;//计划周期
    private int progressMax ;//进度最大值
    private String systemPlanId ;//自定义计划id
    private String img ;//背景图片
    private int ifTime ;
    private LocalDate startLocalDate  ;//开始时间对象
    private LocalDate endLocalDate  ;//结束时间对象

    public PlanHistory(JSONObject jsonObject) {
        id = jsonObject.optString("id","");
        name = jsonObject.optString("name","");
        startDate = jsonObject.optString("startDate","");
        endDate = jsonObject.optString("endDate","");
        weekPlan = jsonObject.optInt("weekPlan",0);
        // The total day count comes from the "sumDay" key, as in PlanChoice.
        progressMax = jsonObject.optInt("sumDay",0);
        systemPlanId = jsonObject.optString("systemPlanId","");
        img = jsonObject.optString("img","");
        ifTime = jsonObject.optInt("ifTime",0);

        // Both dates are parsed unconditionally with the pattern uuuu-MM-dd. A missing key gives
        // "", which, like any other value not in that form, makes LocalDate.parse throw
        // DateTimeParseException, so the constructor fails.
        startLocalDate = LocalDate.parse(startDate, DateTimeFormatter.ofPattern("uuuu-MM-dd"));
        endLocalDate = LocalDate.parse(endDate, DateTimeFormatter.ofPattern("uuuu-MM-dd"));
    }

    public String getEndDate() {
        return endDate;
    }

    public LocalDate getEndLocalDate() {
        return endLocalDate;
    }

    public String getId() {
        return id;
    }

    public int getIfTime() {
        return ifTime;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public String getStartDate() {
        return startDate;
    }

    public LocalDate getStartLocalDate() {
        return startLocalDate;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }

    public int getWeekPlan() {
        return weekPlan;
    }
}
