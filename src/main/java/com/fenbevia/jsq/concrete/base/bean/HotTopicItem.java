/*
 * Holds a topic entry, either parsed from JSON or built directly from an id and a name, with an
 * optional hot count. It implements Serializable, and all of its fields are Strings or ints.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class HotTopicItem implements Serializable {

    private String createId;
    private String createName;
    private String desc;
    private int hot;
    private String icon;
    private String id;
    private String images;
    private String name;
    private String status;
    private int useNum;
    private int usePublishNum;

    public String getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDesc() {
        return desc;
    }

    public int getHot() {
        return hot;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public int getUseNum() {
        return useNum;
    }

    /**
     * Set only by the JSON constructor; no setter writes it.
     */
    public int getUsePublishNum() {
        return usePublishNum;
    }

    public void setCreateId(String value) {
        this.createId = value;
    }

    public void setCreateName(String value) {
        this.createName = value;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public void setHot(int value) {
        this.hot = value;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setImages(String value) {
        this.images = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setUseNum(int value) {
        this.useNum = value;
    }

    /**
     * Missing string keys become empty strings and missing int keys become 0, so an item built
     * here holds no null strings.
     */
    public HotTopicItem(JSONObject json) {
        createId = json.optString("createId", "");
        createName = json.optString("createName", "");
        desc = json.optString("desc", "");
        icon = json.optString("icon", "");
        id = json.optString("id", "");
        images = json.optString("images", "");
        name = json.optString("name", "");
        status = json.optString("status", "");
        useNum = json.optInt("useNum", 0);
        hot = json.optInt("hot", 0);
        usePublishNum = json.optInt("usePublishNum", 0);
    }


    /**
     * Leaves every other String field null and every int 0, unlike the JSON constructor, so code
     * that reads desc, icon or the other strings must allow null on items built this way.
     */
    public HotTopicItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Same as the two-argument form but also sets hot; useNum and usePublishNum stay 0.
     */
    public HotTopicItem( String id, String name, int hot) {
        this.id = id;
        this.name = name;
        this.hot = hot;
    }
}
