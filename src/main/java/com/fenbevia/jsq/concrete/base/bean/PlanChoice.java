/*
 * One selectable plan parsed from JSON: display texts and image, weight-range options, VIP and
 * time flags, dates, plan id, total day count, an authority value, recommended-people codes and
 * the first day's foods. The JSON constructor fills every field and always creates both lists; the
 * no-argument constructor leaves all fields at Java defaults, so the lists are null there.
 * PlanChoiceClassify builds one instance per element of its "planList".
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanChoice implements Serializable {

    private int id;//分类id
    private String title;//分类title
    private String subTitle;//分类subTitle
    private String background;//背景
    private String bigLowWeight;//偏大的体重下拉值
    private String mediumLowWeight;//标准的体重下拉值
    private String smallWeight;//偏小的体重下拉值
    private int ifTime;
    private boolean ifVip;//是否是vip
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String systemPlanId;//计划id
    private int progressMax;//最大进度
    private int limitsOfAuthority;
    private List<Integer> recommendPeople;
    private List<PlanMealFood> firstDayFoods;//第一天的饮食

    public PlanChoice() {
    }

    public String getBackground() {
        return background;
    }

    public String getBigLowWeight() {
        return bigLowWeight;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<PlanMealFood> getFirstDayFoods() {
        return firstDayFoods;
    }

    public int getId() {
        return id;
    }

    public int getIfTime() {
        return ifTime;
    }

    public int getLimitsOfAuthority() {
        return limitsOfAuthority;
    }

    public String getMediumLowWeight() {
        return mediumLowWeight;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public List<Integer> getRecommendPeople() {
        return recommendPeople;
    }

    public String getSmallWeight() {
        return smallWeight;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIfVip() {
        return ifVip;
    }

    /**
     * Several keys differ from field names: "classifyNum" becomes id (with -1 when absent), "name"
     * becomes title, "desc" subTitle, "img" background and "sumDay" progressMax.
     */
    public PlanChoice(JSONObject jsonObject) {
        id = jsonObject.optInt("classifyNum",-1);
        title = jsonObject.optString("name","");
        subTitle = jsonObject.optString("desc","");
        background = jsonObject.optString("img","");
        bigLowWeight = jsonObject.optString("bigLowWeight","");
        mediumLowWeight = jsonObject.optString("mediumLowWeight","");
        smallWeight = jsonObject.optString("smallWeight","");
        ifTime = jsonObject.optInt("ifTime",0);
        // optBoolean returns false when the key is absent and also accepts the strings "true" or
        // "false".
        ifVip =jsonObject.optBoolean("ifVip");
        startDate = jsonObject.optString("startDate","");
        endDate = jsonObject.optString("endDate","");
        systemPlanId = jsonObject.optString("systemPlanId","");
        progressMax = jsonObject.optInt("sumDay",0);
        limitsOfAuthority = jsonObject.optInt("limitsOfAuthority",0);
        recommendPeople = new ArrayList<>();
        JSONArray  newRecommendPeople = jsonObject.optJSONArray("recommendPeople");
        // Elements that cannot be read as integers become 0 through optInt, so the list has
        // exactly as many entries as the array.
        if(newRecommendPeople != null) {
            for (int i = 0; i < newRecommendPeople.length(); i++) {
                recommendPeople.add(newRecommendPeople.optInt(i));
            }
        }
        firstDayFoods = new ArrayList<>(1);
        JSONArray jsonArray = jsonObject.optJSONArray("firstDayFoods");
        // Each element reaches PlanMealFood through optJSONObject, which gives null for a
        // non-object element; a missing array leaves the list empty.
        if(jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                firstDayFoods.add(new PlanMealFood(jsonArray.optJSONObject(i)));
            }
        }
    }
}
