/*
 * Top-level plan-selection response: the user's BMI, the id of the plan in use, an optional end
 * date, the list of plan categories and an optional private category. Everything is built in the
 * constructor, and each category in turn builds its own PlanChoice entries.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 计划分类数据
 */

public class PlanChoiceClassifyData implements Serializable{

    private final double bmi;//当前bmi
    private final String usingPlanSystemId;//当前使用的计划参考id
    private LocalDate endDate;//结束时间
    private final ArrayList<PlanChoiceClassify> classifyList;//计划分类列表
    private PlanChoiceClassify privateClassify;//私人计划分类

    public PlanChoiceClassifyData(JSONObject jsonObject) {
        bmi = jsonObject.optDouble("bmi",0);
        usingPlanSystemId = jsonObject.optString("usingPlanSystemId","");
        String endDate1 = jsonObject.optString("endDate", "");
        // endDate stays null when the key is absent or empty; a non-empty value must match
        // yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException and construction fails.
        if(!TextUtils.isEmpty(endDate1)) {
            endDate = LocalDate.parse(jsonObject.optString("endDate", ""), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
        JSONArray classifyJsonObject = jsonObject.optJSONArray("classifyList");
        classifyList = new ArrayList<>();
        if(classifyJsonObject!=null && classifyJsonObject.length()>0){
            for(int i=0;i<classifyJsonObject.length();i++){
                classifyList.add(new PlanChoiceClassify(classifyJsonObject.optJSONObject(i)));
            }
        }
        JSONObject privateClassifyJsonObject = jsonObject.optJSONObject("privateClassify");
        // privateClassify is null when the "privateClassify" object is absent, so callers must
        // check it, unlike classifyList, which is always a list.
        if(privateClassifyJsonObject != null){
            privateClassify = new PlanChoiceClassify(privateClassifyJsonObject);
        }
    }

    public double getBmi() {
        return bmi;
    }

    public ArrayList<PlanChoiceClassify> getClassifyList() {
        return classifyList;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public PlanChoiceClassify getPrivateClassify() {
        return privateClassify;
    }

    public String getUsingPlanSystemId() {
        return usingPlanSystemId;
    }
}
