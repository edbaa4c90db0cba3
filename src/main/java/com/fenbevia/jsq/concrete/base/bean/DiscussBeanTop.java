/*
 * Holds a top-level comment: the same fields as DiscussBean plus a list of DiscussBean replies. It
 * is built either from a JSON object, which also parses the "list" array, or by copying an
 * existing DiscussBean. Setters let every field, including the reply list, be replaced after
 * construction.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussBeanTop {
    private String authorIcon;
    private String authorName;
    private String context;
    private int count;
    private Long creatTime;
    private String discussAuthorId;
    private String discussId;
    private String discussName;
    private boolean praise;
    private List<DiscussBean> list;

    /**
     * Scalar keys use the same defaults as DiscussBean: empty strings, 0 for count and creatTime,
     * and false for praise.
     */
    public DiscussBeanTop(JSONObject json) {
        authorIcon = json.optString("authorIcon", "");
        authorName = json.optString("authorName", "");
        context = json.optString("context", "");
        count = json.optInt("count", 0);
        creatTime = json.optLong("creatTime", 0);
        discussAuthorId = json.optString("discussAuthorId", "");
        discussId = json.optString("discussId", "");
        discussName = json.optString("discussName", "");
        praise = json.optBoolean("praise", false);
        JSONArray jarray = json.optJSONArray("list");
        // A missing "list" array gives an empty reply list. Otherwise each element becomes a
        // DiscussBean in array order, so three entries give three replies.
        int len = jarray == null ? 0 : jarray.length();
        list = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            // optJSONObject yields null for a non-object element, and that null then reaches the
            // DiscussBean constructor.
            DiscussBean m = new DiscussBean(jarray.optJSONObject(i));
            list.add(m);
        }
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

    public List<DiscussBean> getList() {
        return list;
    }

    public void setList(List<DiscussBean> list) {
        this.list = list;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    /**
     * Copies the nine scalar fields from a DiscussBean. list is not assigned here, so getList
     * returns null until setList is called.
     */
    public DiscussBeanTop(DiscussBean bean) {
        this.authorIcon = bean.getAuthorIcon();
        this.authorName = bean.getAuthorName();
        this.context = bean.getContext();
        this.count = bean.getCount();
        // The Long is copied by reference, so a null creatTime set on the source stays null here.
        this.creatTime = bean.getCreatTime();
        this.discussAuthorId = bean.getDiscussAuthorId();
        this.discussId = bean.getDiscussId();
        this.discussName = bean.getDiscussName();
        this.praise = bean.isPraise();
    }
}
