/*
 * Carries one discussion comment and the comment it replies to, filled from a JSON object or
 * changed through setters. The constructor reads each text field with an empty-string default and
 * createTime and type with zero, then builds the image list from the "imgs" array.
 * experienceTitle, discussId, replyDiscussId and replyUserId are not read from JSON and stay null
 * until their setters are called.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDiscussBean {
    /**
     * Never null for an instance built from JSON, since the constructor boxes optLong's result;
     * only setCreateTime(null) can make it null.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDiscussContext() {
        return discussContext;
    }

    public void setDiscussContext(String discussContext) {
        this.discussContext = discussContext;
    }

    public String getDiscussUserId() {
        return discussUserId;
    }

    public void setDiscussUserId(String discussUserId) {
        this.discussUserId = discussUserId;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReplyIcon() {
        return replyIcon;
    }

    public void setReplyIcon(String replyIcon) {
        this.replyIcon = replyIcon;
    }

    public String getDiscussUserName() {
        return discussUserName;
    }

    public void setDiscussUserName(String discussUserName) {
        this.discussUserName = discussUserName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyDiscussContext() {
        return replyDiscussContext;
    }

    public void setReplyDiscussContext(String replyDiscussContext) {
        this.replyDiscussContext = replyDiscussContext;
    }

    /**
     * Taken from the "createTime" key as a long; 0 when the key is absent.
     */
    private Long createTime;
    private String discussContext;
    private String discussUserId;
    private String experienceId;
    private String icon;
    private String replyIcon;
    private String discussUserName;
    private String replyUserName;
    private String replyDiscussContext;

    private String leave;       //评论等级
    private String videoId;     //视频ID
    private String experienceTitle; //标题
    private String discussId;   //专栏评论id
    private String replyDiscussId;  //回复评论的回复id
    private String replyUserId;     //回复用户id
    private List<ImageBean> imgs;   //图片列表
    /**
     * Read from the "type" key with 0 when missing; it has no setter.
     */
    private int type;       //状态

    /**
     * Uses only opt accessors, so absent keys fall back to their defaults instead of throwing.
     */
    public NewDiscussBean(JSONObject object) throws JSONException {
        this.discussContext = object.optString("discussContext", "");
        this.discussUserId = object.optString("discussUserId", "");
        this.createTime = object.optLong("createTime", 0);
        this.experienceId = object.optString("experienceId", "");
        this.icon = object.optString("icon", "");
        this.replyIcon = object.optString("replyIcon", "");
        this.discussUserName = object.optString("discussUserName", "");
        this.replyUserName = object.optString("replyUserName", "");
        this.replyDiscussContext = object.optString("replyDiscussContext", "");
        this.leave = object.optString("leave", "");
        this.videoId = object.optString("videoId", "");
        // Each array entry becomes an ImageBean in source order; a missing or non-array "imgs"
        // value yields an empty list rather than null.
        JSONArray array = object.optJSONArray("imgs");
        int s = array == null ? 0 : array.length();
        imgs = new ArrayList<>(s);
        for (int i = 0; i < s; i++) {
            imgs.add(new ImageBean(array.optJSONObject(i)));
        }
        this.type = object.optInt("type", 0);
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getExperienceTitle() {
        return experienceTitle;
    }

    public void setExperienceTitle(String experienceTitle) {
        this.experienceTitle = experienceTitle;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getReplyDiscussId() {
        return replyDiscussId;
    }

    public void setReplyDiscussId(String replyDiscussId) {
        this.replyDiscussId = replyDiscussId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * Returns the list held by this bean, so changes made through it change the bean.
     */
    public List<ImageBean> getImgs() {
        return imgs;
    }

    public int getType() {
        return type;
    }
}
