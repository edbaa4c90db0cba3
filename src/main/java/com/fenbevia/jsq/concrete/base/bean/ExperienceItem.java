/*
 * Holds one shared post read from a JSON object. It covers counts for browses, collects, comments
 * and praises; creator details; the current user's praise, follow and collect flags; images and
 * text content; timestamps; topic and plan information; and pin state. The constructor reads every
 * key with an opt call, so an absent key gives 0, false, an empty string or an empty image list.
 * Only some fields have setters, and the rest are fixed once parsed.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceItem  {
    /**
     * Filled from the "browseNum" key, while the field and its accessors keep the spelling
     * browseNUm.
     */
    private int browseNUm;
    private int collectNum;
    private int experienceCollectNum;
    private int vip;
    private int experienceDiscussNum;
    private String createId;
    private String createName;
    /**
     * Stored as a boxed Long, whereas modifyTime, publishDate and userTopTime are kept as the raw
     * strings from the JSON.
     */
    private Long createTime;
    private String icon;
    private String id;
    private boolean ifPraise;
    private boolean ifFocus;
    private boolean ifCollect;
    private List<ImageBean> imgs;
    private String modifyTime;
    private int praiseNum;
    private String publishDate;
    private String shareContent;
    private String status;
    private String title;
    private String topId;
    private String topName;
    //这个分享来源对象的id
    private String identification;
    //收藏成功的id
    private String collectId;
    private String videoId;
    private String planName;
    private int planParticipationCount;
    private String systemPlanId;
    /**
     * Read from the "type" key with 0 when absent; this class does not interpret its values.
     */
    private int type;
    private String articleContent;
    private boolean ifUserTop;
    private String userTopTime;

    /**
     * The parameter must not be null, because the first optInt call dereferences it.
     */
    public ExperienceItem(JSONObject json) {
        browseNUm = json.optInt("browseNum", 0);
        collectNum = json.optInt("collectNum", 0);
        experienceCollectNum = json.optInt("experienceCollectNum", 0);
        vip = json.optInt("vip", 0);
        experienceDiscussNum = json.optInt("experienceDiscussNum", 0);
        createId = json.optString("createId", "");
        createName = json.optString("createName", "");
        // optLong yields a primitive that is boxed, so a missing key gives 0 rather than null.
        createTime = json.optLong("createTime", 0);
        icon = json.optString("icon", "");
        id = json.optString("id", "");
        ifPraise = json.optBoolean("ifPraise", false);
        ifFocus = json.optBoolean("ifFocus", false);
        ifCollect = json.optBoolean("ifCollect", false);
        JSONArray jarray = json.optJSONArray("imgs");
        // A missing "imgs" array gives an empty list. Otherwise each element becomes an ImageBean
        // in order, so an array of four images gives four entries.
        int len = jarray == null ? 0 : jarray.length();
        imgs = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            // optJSONObject yields null for a non-object element, and that null is handed to
            // ImageBean as it is.
            ImageBean m = new ImageBean(jarray.optJSONObject(i));
            imgs.add(m);
        }
        modifyTime = json.optString("modifyTime", "");
        praiseNum = json.optInt("praiseNum", 0);
        publishDate = json.optString("publishDate", "");
        shareContent = json.optString("shareContent", "");
        status = json.optString("status", "");
        title = json.optString("title", "");
        topId = json.optString("topId", "");
        topName = json.optString("topName", "");
        // identification and collectId are read here but have getters only, so they change only
        // when a new object is parsed.
        identification = json.optString("identification", "");
        collectId = json.optString("collectId", "");
        videoId = json.optString("videoId", "");
        planName = json.optString("planName", "");
        // planName, planParticipationCount and systemPlanId default to an empty string, 0 and an
        // empty string when the post has no plan keys.
        planParticipationCount = json.optInt("planParticipationCount", 0);
        systemPlanId = json.optString("systemPlanId", "");
        type = json.optInt("type", 0);
        articleContent = json.optString("articleContent", "");
        ifUserTop = json.optBoolean("ifUserTop", false);
        userTopTime = json.optString("userTopTime", "");
    }

    /**
     * Returns the count read from "browseNum", or whatever setBrowseNUm last stored.
     */
    public int getBrowseNUm() {
        return browseNUm;
    }

    public void setBrowseNUm(int browseNUm) {
        this.browseNUm = browseNUm;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getExperienceCollectNum() {
        return experienceCollectNum;
    }

    public int getVip() {
        return vip;
    }

    public int getExperienceDiscussNum() {
        return experienceDiscussNum;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Accepts null, after which getCreateTime returns null, even though parsing never produces
     * null.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * setIfPraise changes only this flag; praiseNum is a separate field and is not adjusted with
     * it.
     */
    public boolean isIfPraise() {
        return ifPraise;
    }

    public void setIfPraise(boolean ifPraise) {
        this.ifPraise = ifPraise;
    }

    public boolean isIfFocus() {
        return ifFocus;
    }

    public boolean isIfCollect() {
        return ifCollect;
    }

    /**
     * Returns the stored list itself; there is no setter, so any edits go through this reference.
     */
    public List<ImageBean> getImgs() {
        return imgs;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }
    public String getIdentification() {
        return identification;
    }

    public String getCollectId() {
        return collectId;
    }


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlanName() {
        return planName;
    }

    public int getPlanParticipationCount() {
        return planParticipationCount;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }

    public int getType() {
        return type;
    }

    public String getArticleContent() {
        return articleContent;
    }

    /**
     * Pin state comes from "ifUserTop" and its time from "userTopTime", and neither has a setter.
     */
    public boolean isIfUserTop() {
        return ifUserTop;
    }

    public String getUserTopTime() {
        return userTopTime;
    }
}
