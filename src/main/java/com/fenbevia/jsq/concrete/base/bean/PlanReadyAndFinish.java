/*
 * Holds a read-only snapshot of a plan's start and end state parsed from one JSON object; with no
 * setters, any change needs a new instance built from fresh JSON. Each key is optional: strings
 * fall back to "", the three flags to false, status to 0 and both weights to 0.0. A missing field
 * therefore cannot be told apart from a real zero or empty value.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class PlanReadyAndFinish {
    private String endDate;
    private String endImg;
    private String id;
    private String startDate;
    private String startImg;
    private String systemPlanId;
    private String systemPlanName;
    private boolean ifLookDie;
    private boolean ifLookPutGroup;
    private boolean ifLookShopList;
    private int status;
    private double currentWeight;
    private double finalWeight;
    private String challengeCode;
    private String hasJoinedChallengeCode;


    /**
     * Key names match the field names one for one, and the order of the reads has no effect.
     */
    public PlanReadyAndFinish(JSONObject jsonObject) {
        this.endDate = jsonObject.optString("endDate", "");
        this.endImg = jsonObject.optString("endImg", "");
        this.id = jsonObject.optString("id", "");
        this.startDate = jsonObject.optString("startDate", "");
        this.startImg = jsonObject.optString("startImg", "");
        this.systemPlanId = jsonObject.optString("systemPlanId", "");
        this.systemPlanName = jsonObject.optString("systemPlanName", "");
        this.ifLookDie = jsonObject.optBoolean("ifLookDie", false);
        this.ifLookPutGroup = jsonObject.optBoolean("ifLookPutGroup", false);
        this.ifLookShopList = jsonObject.optBoolean("ifLookShopList", false);
        // A missing or non-numeric status becomes 0, so code that branches on status sees the same
        // value as for a real status of 0.
        this.status = jsonObject.optInt("status", 0);
        // Weights are plain doubles here, unlike the BigDecimal weights of PlanMealFood and
        // PlanSubItem, so arithmetic on them can show binary rounding.
        this.currentWeight = jsonObject.optDouble("currentWeight", 0);
        this.finalWeight = jsonObject.optDouble("finalWeight", 0);
        this.challengeCode = jsonObject.optString("challengeCode", "");
        this.hasJoinedChallengeCode = jsonObject.optString("hasJoinedChallengeCode", "");
    }

    public String getChallengeCode() {
        return challengeCode;
    }

    public double getCurrentWeight() {
        return currentWeight;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndImg() {
        return endImg;
    }

    public double getFinalWeight() {
        return finalWeight;
    }

    public String getHasJoinedChallengeCode() {
        return hasJoinedChallengeCode;
    }

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartImg() {
        return startImg;
    }

    public int getStatus() {
        return status;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }

    public String getSystemPlanName() {
        return systemPlanName;
    }

    public boolean isIfLookDie() {
        return ifLookDie;
    }

    public boolean isIfLookPutGroup() {
        return ifLookPutGroup;
    }

    public boolean isIfLookShopList() {
        return ifLookShopList;
    }
}
