/*
 * Builds a read-only record of a plan from one JSON object, all in the constructor, and exposes it
 * through getters. Every string, int and boolean field is final and takes an empty string, 0 or
 * false when its key is absent, except ifVip, which takes true. The two dates come from yyyy-MM-dd
 * strings and stay null when the key is missing or empty. Three JSON arrays become lists of
 * strings, PlanMealFood and ExperienceItem, and one nested object becomes a single ExperienceItem.
 * The lists are never null but may be empty.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class H5PlanInfo{
    private final String bigLowWeight;
    private final String cipher;
    private final String desc;
    private final String goodAtContent;
    private final String img;
    private final String mediumLowWeight;
    private final String name;
    private final String nutImg;
    private final String nutName;
    private final String planFeature;
    private final String position;
    private final String precautions;
    private final String shareImg;
    private final String smallWeight;
    private final String suitPeople;
    private final String systemPlanId;
    private final String txt;
    private final String unSuitPeople;
    private final String nutId;
    private final String privilege;
    private final String challengeCode;

    /**
     * Read with optBoolean, which also accepts the strings "true" and "false" in any case; any
     * other value falls back to the default given.
     */
    private final boolean ifBought;
    private final boolean ifVip;
    private final boolean ifJoinChallenge;

    /**
     * optInt also accepts numeric strings and truncates decimals, so "12" and 12.9 both give 12; a
     * value it cannot read as a number falls back to 0.
     */
    private final int classifyNum;
    private final int ifTime;
    private final int limitsOfAuthority;
    private final int price;
    private final int sumDay;
    private final int vipPrice;
    private final int focusStatus;

    private final ExperienceItem adminAssociateExperienceDTO;
    private final List<String> foodImgs;
    private final List<PlanMealFood> foods;
    private final List<ExperienceItem> associateExperienceDTOList;

    /**
     * Not final because they are assigned only when the JSON holds a non-empty date string;
     * otherwise they stay null, so callers of getStartDate and getEndDate must handle null.
     */
    private LocalDate startDate, endDate;

    public H5PlanInfo(JSONObject json){
        bigLowWeight = json.optString("bigLowWeight", "");
        cipher = json.optString("cipher", "");
        desc = json.optString("desc", "");
        goodAtContent = json.optString("goodAtContent", "");
        img = json.optString("img", "");
        mediumLowWeight = json.optString("mediumLowWeight", "");
        name = json.optString("name", "");
        nutImg = json.optString("nutImg", "");
        nutName = json.optString("nutName", "");
        planFeature = json.optString("planFeature", "");
        position = json.optString("position", "");
        precautions = json.optString("precautions", "");
        shareImg = json.optString("shareImg", "");
        smallWeight = json.optString("smallWeight", "");
        suitPeople = json.optString("suitPeople", "");
        systemPlanId = json.optString("systemPlanId", "");
        txt = json.optString("txt", "");
        unSuitPeople = json.optString("unSuitPeople", "");
        nutId = json.optString("nutId", "");
        privilege = json.optString("privilege", "");
        challengeCode = json.optString("challengeCode", "");

        classifyNum = json.optInt("classifyNum", 0);
        ifTime = json.optInt("ifTime", 0);
        limitsOfAuthority = json.optInt("limitsOfAuthority", 0);
        price = json.optInt("price", 0);
        sumDay = json.optInt("sumDay", 0);
        vipPrice = json.optInt("vipPrice", 0);
        focusStatus = json.optInt("focusStatus", 0);

        ifBought = json.optBoolean("ifBought", false);
        // Unlike the other two flags, a missing ifVip counts as true.
        ifVip = json.optBoolean("ifVip", true);
        ifJoinChallenge = json.optBoolean("ifJoinChallenge", false);

        // These locals shadow the fields, which is why the assignments below use this.; an absent
        // key yields an empty string and skips parsing.
        String startDate = json.optString("startDate", ""),
                endDate = json.optString("endDate", "");
        if(!TextUtils.isEmpty(startDate))
            this.startDate = LocalDate.parse(startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        if(!TextUtils.isEmpty(endDate))
            this.endDate = LocalDate.parse(endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        // optJSONArray returns null for a missing key or a non-array value, which leaves the
        // matching list empty.
        JSONArray fis = json.optJSONArray("foodImgs"), fs = json.optJSONArray("foods"), as = json.optJSONArray("associateExperienceDTOList");
        foodImgs = new ArrayList<>();
        foods = new ArrayList<>();
        associateExperienceDTOList = new ArrayList<>(0);
        if(fis != null){
            // Elements are added in source order, so index i of foodImgs is element i of the JSON
            // array.
            for(int i = 0; i < fis.length(); i++)
                foodImgs.add(fis.optString(i));
        }
        if(fs != null){
            // Each element goes to PlanMealFood as optJSONObject returns it, which is null for an
            // element that is not an object.
            for(int i = 0; i < fs.length(); i++)
                foods.add(new PlanMealFood(fs.optJSONObject(i)));
        }
        if(as != null){
            for(int i = 0; i < as.length(); i++)
                associateExperienceDTOList.add(new ExperienceItem(as.optJSONObject(i)));
        }
        // The field is final, so both branches below must assign it; it is null when the key is
        // absent or not an object.
        JSONObject admin = json.optJSONObject("adminAssociateExperienceDTO");
        if(admin != null)
            adminAssociateExperienceDTO = new ExperienceItem(admin);
        else adminAssociateExperienceDTO = null;
    }

    public ExperienceItem getAdminAssociateExperienceDTO(){
        return adminAssociateExperienceDTO;
    }

    /**
     * Returns the internal list itself, as do getFoodImgs and getFoods, so a caller that changes
     * it changes it for every holder of this object.
     */
    public List<ExperienceItem> getAssociateExperienceDTOList(){
        return associateExperienceDTOList;
    }

    public String getBigLowWeight(){
        return bigLowWeight;
    }

    public String getChallengeCode(){
        return challengeCode;
    }

    public String getCipher(){
        return cipher;
    }

    public int getClassifyNum(){
        return classifyNum;
    }

    public String getDesc(){
        return desc;
    }

    public LocalDate getEndDate(){
        return endDate;
    }

    public int getFocusStatus(){
        return focusStatus;
    }

    public List<String> getFoodImgs(){
        return foodImgs;
    }

    public List<PlanMealFood> getFoods(){
        return foods;
    }

    public String getGoodAtContent(){
        return goodAtContent;
    }

    public int getIfTime(){
        return ifTime;
    }

    public String getImg(){
        return img;
    }

    public int getLimitsOfAuthority(){
        return limitsOfAuthority;
    }

    public String getMediumLowWeight(){
        return mediumLowWeight;
    }

    public String getName(){
        return name;
    }

    public String getNutId(){
        return nutId;
    }

    public String getNutImg(){
        return nutImg;
    }

    public String getNutName(){
        return nutName;
    }

    public String getPlanFeature(){
        return planFeature;
    }

    public String getPosition(){
        return position;
    }

    public String getPrecautions(){
        return precautions;
    }

    public int getPrice(){
        return price;
    }

    public String getPrivilege(){
        return privilege;
    }

    public String getShareImg(){
        return shareImg;
    }

    public String getSmallWeight(){
        return smallWeight;
    }

    public LocalDate getStartDate(){
        return startDate;
    }

    public String getSuitPeople(){
        return suitPeople;
    }

    public int getSumDay(){
        return sumDay;
    }

    public String getSystemPlanId(){
        return systemPlanId;
    }

    public String getTxt(){
        return txt;
    }

    public String getUnSuitPeople(){
        return unSuitPeople;
    }

    public int getVipPrice(){
        return vipPrice;
    }

    public boolean isIfBought(){
        return ifBought;
    }

    public boolean isIfJoinChallenge(){
        return ifJoinChallenge;
    }

    public boolean isIfVip(){
        return ifVip;
    }
}
