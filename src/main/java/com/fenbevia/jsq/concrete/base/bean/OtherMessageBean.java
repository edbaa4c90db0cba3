/*
 * Parses a user profile summary from JSON into int counters, text fields and boolean flags. Every
 * value is read with an opt accessor and a default of 0, an empty string or false, so a missing
 * key never throws. Fields declared from couponsNum through vip mostly have setters and can be
 * changed after parsing. The fields declared after them are set only by the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherMessageBean {
    public int getAllExperienceCollectNum() {
        return allExperienceCollectNum;
    }

    public void setAllExperienceCollectNum(int allExperienceCollectNum) {
        this.allExperienceCollectNum = allExperienceCollectNum;
    }

    public int getCollectAndPraiseNum() {
        return collectAndPraiseNum;
    }

    public void setCollectAndPraiseNum(int collectAndPraiseNum) {
        this.collectAndPraiseNum = collectAndPraiseNum;
    }

    /**
     * experienceNum can only be set by the constructor.
     */
    public int getExperienceNum() {
        return experienceNum;
    }

    public int getExperiencePraiseUserNum() {
        return experiencePraiseUserNum;
    }

    public void setExperiencePraiseUserNum(int experiencePraiseUserNum) {
        this.experiencePraiseUserNum = experiencePraiseUserNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Local follow flag; setIfFocus changes only this object and leaves ifEachOtherFocus as it
     * was.
     */
    public boolean isIfFocus() {
        return ifFocus;
    }

    public void setIfFocus(boolean ifFocus) {
        this.ifFocus = ifFocus;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * couponsNum has only a getter and is filled by the constructor.
     */
    private int couponsNum;
    private int allExperienceCollectNum;
    private int collectAndPraiseNum;
    private int experiencePraiseUserNum;
    /**
     * fansNum and fansCount are read from different keys and kept apart.
     */
    private int fansNum;
    private int focusNum;
    /**
     * Separate from experienceCount: the two come from different keys, "experienceNum" and
     * "experienceCount", and neither is derived from the other.
     */
    private int experienceNum;
    private String icon;
    private String identification;
    private String introduction;
    private String userId;
    private String userName;
    private boolean ifFocus;
    private int vip;

    /**
     * Fields from here down are set only by the constructor; each has a getter and no setter.
     */
    private boolean ifEachOtherFocus;
    private int experienceCount;
    private int fansCount;
    private String appNum;
    private int redEnvelopesNum;
    private String attestation;
    private int rewardNum;  //赞赏次数
    private int giftRollNum;
    private boolean hadGoods;

    /**
     * Declares JSONException but uses only opt accessors, which return defaults instead of
     * throwing.
     */
    public OtherMessageBean(JSONObject object) throws JSONException {
        this.couponsNum = object.optInt("couponsNum", 0);
        this.giftRollNum = object.optInt("giftRollNum", 0);
        this.allExperienceCollectNum = object.optInt("allExperienceCollectNum", 0);
        this.collectAndPraiseNum = object.optInt("collectAndPraiseNum", 0);
        this.experiencePraiseUserNum = object.optInt("experiencePraiseUserNum", 0);
        this.fansNum = object.optInt("fansNum", 0);
        this.focusNum = object.optInt("focusNum", 0);
        this.experienceNum = object.optInt("experienceNum", 0);
        this.icon = object.optString("icon", "");
        this.identification = object.optString("identification", "");
        this.introduction = object.optString("introduction", "");
        this.userId = object.optString("userId", "");
        this.userName = object.optString("userName", "");
        this.ifFocus = object.optBoolean("ifFocus", false);
        this.vip = object.optInt("vip", 0);
        this.ifEachOtherFocus = object.optBoolean("ifEachOtherFocus", false);
        this.experienceCount = object.optInt("experienceCount", 0);
        this.fansCount = object.optInt("fansCount", 0);
        this.appNum = object.optString("appNum", "");
        this.redEnvelopesNum = object.optInt("redEnvelopesNum", 0);
        this.attestation = object.optString("attestation", "");
        this.rewardNum = object.optInt("rewardNum", 0);
        // hadGoods comes from the JSON key "ifShowGoods", so the field name and the key differ.
        this.hadGoods = object.optBoolean("ifShowGoods", false);
    }

    public int getGiftRollNum() {
        return giftRollNum;
    }

    public boolean isHadGoods() {
        return hadGoods;
    }

    public boolean isIfEachOtherFocus() {
        return ifEachOtherFocus;
    }

    public int getExperienceCount() {
        return experienceCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getAppNum() {
        return appNum;
    }

    public int getRedEnvelopesNum() {
        return redEnvelopesNum;
    }

    public String getAttestation() {
        return attestation;
    }

    public int getCouponsNum() {
        return couponsNum;
    }

    public int getRewardNum() {
        return rewardNum;
    }

}
