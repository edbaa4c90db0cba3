/*
 * Holds one comment read from a JSON object: author details, text, like count, time and whether
 * the current user has liked it. Every field has a setter, so values can be changed after parsing.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class DiscussBean {
    private String authorIcon; //评论者头像
    private String authorName; //评论者昵称
    private String context; //评论内容
    private int count;   //评论的点赞数
    private Long creatTime; //评论时间
    private String discussAuthorId; //评论者userid
    private String discussId; //评论id
    private String discussName; //评论者e药user
    private boolean praise; //是否赞过

    /**
     * Each key is optional. Strings default to empty, count to 0, praise to false and creatTime to
     * 0, so no field is null once this constructor returns.
     */
    public DiscussBean(JSONObject json) {
        authorIcon = json.optString("authorIcon", "");
        authorName = json.optString("authorName", "");
        context = json.optString("context", "");
        count = json.optInt("count", 0);
        // optLong returns a primitive long, which is boxed into the Long field, so a missing key
        // gives 0 rather than null.
        creatTime = json.optLong("creatTime", 0);
        discussAuthorId = json.optString("discussAuthorId", "");
        discussId = json.optString("discussId", "");
        discussName = json.optString("discussName", "");
        praise = json.optBoolean("praise", false);
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getCreatTime() {
        return creatTime;
    }

    /**
     * Unlike the constructor, this setter accepts null, after which getCreatTime returns null.
     */
    public void setCreatTime(Long creatTime) {
        this.creatTime = creatTime;
    }

    public String getDiscussAuthorId() {
        return discussAuthorId;
    }

    public void setDiscussAuthorId(String discussAuthorId) {
        this.discussAuthorId = discussAuthorId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }


}
