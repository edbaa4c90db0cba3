/*
 * Mutable item for the collected diet-plan list. It holds the collect count, creator id, image
 * file name, plan id and image URL, all read from JSON and then changeable through setters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食计划 - 收藏界面item
 */

public class CollectionBean {

    private int    collectCount;
    private String creatUserId;//创建人id
    private String fileName;//图片名称
    private String id;
    private String img;//计划图片

    /**
     * Only opt getters are used, and they return the given default instead of throwing. So missing
     * keys give 0 or an empty string.
     */
    public CollectionBean(JSONObject j) throws JSONException {
        collectCount = j.optInt("collectCount",0);
        creatUserId = j.optString("creatUserId","");
        fileName = j.optString("fileName","");
        id = j.optString("id","");
        img = j.optString("img","");
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getCreatUserId() {
        return creatUserId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    /**
     * The setters let a screen update the item in place without re-reading JSON, for example after
     * the collect count changes.
     */
    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCreatUserId(String creatUserId) {
        this.creatUserId = creatUserId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
