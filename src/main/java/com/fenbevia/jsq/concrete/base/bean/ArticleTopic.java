/*
 * Parses one topic from JSON into its id, name, image address and article count, using an empty
 * string or 0 for absent keys; no field changes after construction.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class ArticleTopic {
    private int articleNum;
    private String img;
    private String name;
    private String id;

    public ArticleTopic(JSONObject json){
        articleNum = json.optInt("articleNum", 0);
        img = json.optString("img", "");
        name = json.optString("name", "");
        id = json.optString("id", "");
    }

    public int getArticleNum() {
        return articleNum;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
