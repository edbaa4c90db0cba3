/*
 * Builds a user profile snapshot from one JSON object, copying each field with an opt* fallback so
 * that no String or list field is null after construction. Weights are kept as strings defaulting
 * to "0", other text fields default to "", and counts, scores and percentages default to 0. The
 * one array field is copied into a list of integers. Nothing is recomputed or validated here: the
 * advice percentages, weights and check-in counts are stored exactly as sent.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User{
    private String birthday;
    /**
     * Weight values stay strings; when the key is missing, the default "0" lets callers parse a
     * number without a null check, unlike height, which defaults to "".
     */
    private String currentWeight;
    private String expectWeight;
    private String gender;
    private String height;
    private String icon;
    private String mobile;
    private String name;
    private String wxNickName;
    private int calRecordCount;
    private int calRecordDays;
    private int caloriesAdvice;
    private int score;//积分
    private int planType;//计划类型
    /**
     * These three percentages are stored independently; nothing checks that they add up to 100.
     */
    private int carbAdvicePct;
    private int proteinAdvicePct;
    private int fatAdvicePct;
    private String lossWeight;//已减重
    private String nowWeight;
    private boolean ifJoinedChallengeCamp;
    private int dayCheckInNum;//打卡天数
    private String estimateDate;
    private int dietarySources;
    private List<Integer> dietMethod;
    private long createTime;

    /**
     * Uses only opt* calls, so a missing key never throws; optInt also converts a numeric string
     * such as "3", and returns 0 for anything it cannot convert.
     */
    public User(JSONObject json) throws JSONException{
        birthday = json.optString("birthday","");
        currentWeight = json.optString("currentWeight","0");
        expectWeight = json.optString("expectWeight","0");
        gender = json.optString("gender","");
        height = json.optString("height","");
        icon = json.optString("icon","");
        mobile = json.optString("mobile","");
        name = json.optString("name","");
        wxNickName = json.optString("wxNickName","");
        calRecordCount = json.optInt("calRecordCount",0);
        calRecordDays = json.optInt("calRecordDays",0);
        caloriesAdvice = json.optInt("caloriesAdvice",0);
        score = json.optInt("score",0);
        planType = json.optInt("planType",0);
        carbAdvicePct = json.optInt("carbAdvicePct",0);
        proteinAdvicePct = json.optInt("proteinAdvicePct",0);
        fatAdvicePct = json.optInt("fatAdvicePct",0);
        lossWeight = json.optString("lossWeight","0");
        nowWeight = json.optString("nowWeight","0");
        ifJoinedChallengeCamp = json.optBoolean("ifJoinedChallengeCamp",false);
        dayCheckInNum = json.optInt("dayCheckInNum",0);
        estimateDate = json.optString("estimateDate","");
        dietarySources = json.optInt("dietarySources",0);
        // The list is created before the lookup, so it is empty rather than null when the array is
        // absent; the capacity of 4 only sizes the initial allocation.
        dietMethod = new ArrayList<>(4);
        // The list is filled from the "dieMethod" array.
        JSONArray jArr = json.optJSONArray("dieMethod");
        if(jArr != null){
            for(int i = 0, len = jArr.length(); i < len; i++){
                // optInt(i) yields 0 for an element that cannot be converted, so a bad element
                // becomes 0 rather than being skipped.
                dietMethod.add(jArr.optInt(i));
            }
        }

        // Primitive long, so a missing or non-numeric value gives 0.
        createTime = json.optLong("createTime",0);
    }

    public String getBirthday(){
        return birthday;
    }

    public int getCalRecordCount(){
        return calRecordCount;
    }

    public int getCalRecordDays(){
        return calRecordDays;
    }

    public int getCaloriesAdvice(){
        return caloriesAdvice;
    }

    public int getCarbAdvicePct(){
        return carbAdvicePct;
    }

    public long getCreateTime(){
        return createTime;
    }

    public String getCurrentWeight(){
        return currentWeight;
    }

    public int getDayCheckInNum(){
        return dayCheckInNum;
    }

    public List<Integer> getDietMethod(){
        return dietMethod;
    }

    public int getDietarySources(){
        return dietarySources;
    }

    public String getEstimateDate(){
        return estimateDate;
    }

    public String getExpectWeight(){
        return expectWeight;
    }

    public int getFatAdvicePct(){
        return fatAdvicePct;
    }

    public String getGender(){
        return gender;
    }

    public String getHeight(){
        return height;
    }

    public String getIcon(){
        return icon;
    }

    public String getLossWeight(){
        return lossWeight;
    }

    public String getMobile(){
        return mobile;
    }

    public String getName(){
        return name;
    }

    public String getNowWeight(){
        return nowWeight;
    }

    public int getPlanType(){
        return planType;
    }

    public int getProteinAdvicePct(){
        return proteinAdvicePct;
    }

    public int getScore(){
        return score;
    }

    public String getWxNickName(){
        return wxNickName;
    }

    public boolean isIfJoinedChallengeCamp(){
        return ifJoinedChallengeCamp;
    }
}
