/*
 * Serializable holder for the fields used to post an experience: share text, title, topic id and
 * name, plan id and an optional list of product ids. The five-argument constructor leaves
 * productIds null, and the class has no setter for that list.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddExpParams implements Serializable {
    private String shareContent;
    private String title;
    //  专题ID
    private String topId;
    //  专题名称
    private String topName;
    // 计划id
    private String systemPlanId;
    // 产品id
    private ArrayList<String> productIds;

    public AddExpParams(String shareContent, String title, String topId, String topName, String systemPlanId) {
        this.shareContent = shareContent;
        this.title = title;
        this.topId = topId;
        this.topName = topName;
        this.systemPlanId = systemPlanId;
    }

    public AddExpParams(String shareContent, String title, String topId, String topName, String systemPlanId, ArrayList<String> productIds) {
        this.shareContent = shareContent;
        this.title = title;
        this.topId = topId;
        this.topName = topName;
        this.systemPlanId = systemPlanId;
        this.productIds = productIds;
    }

    /**
     * Returns the stored list itself when one exists, so changes by the caller reach this object;
     * the empty fallback is a new list on each call, so anything added to it is not kept.
     */
    public ArrayList<String> getProductIds() {
        if (productIds != null)
            return productIds;
        else
            return new ArrayList<>();
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }

    public String getTitle() {
        return title;
    }

    public String getTopId() {
        return topId;
    }

    public String getTopName() {
        return topName;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSystemPlanId(String systemPlanId) {
        this.systemPlanId = systemPlanId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }
}
