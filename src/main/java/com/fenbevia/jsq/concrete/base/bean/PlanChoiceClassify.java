/*
 * A named category of plans with a description and its PlanChoice list, parsed from JSON with ""
 * for missing texts.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanChoiceClassify implements Serializable{

    private String classifyName;//分类名称
    private String desc;//描述
    private ArrayList<PlanChoice> planChoices;//计划列表

    public PlanChoiceClassify(JSONObject jsonObject) {
        classifyName = jsonObject.optString("classifyName","");
        desc = jsonObject.optString("desc","");
        JSONArray jsonArray = jsonObject.optJSONArray("planList");
        planChoices = new ArrayList<>(0);
        // A missing or empty "planList" leaves planChoices as an empty list, never null, so
        // callers can iterate without a check.
        if(jsonArray != null && jsonArray.length()>0){
            for(int i=0;i<jsonArray.length();i++){
                planChoices.add(new PlanChoice(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<PlanChoice> getPlanChoices() {
        return planChoices;
    }
}
