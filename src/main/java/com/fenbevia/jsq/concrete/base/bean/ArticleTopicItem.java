/*
 * Parses a topic detail from JSON: the topic's name, image and study count, the dietitian's name,
 * image, position and specialty, focusStatus, nutId, the current challenge code and its articles.
 * Missing scalar keys fall back to an empty string or 0. The article list is built by wrapping
 * each element of the articles array in an Article.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleTopicItem {
    private int studyNum;
    private String img;
    private String name;
    private String currentChallengeCode;
    private String dieticianImg;
    private String dieticianName;
    private String position;
    private String goodAtContent;
    private int focusStatus;
    private String nutId;

    private List<Article> articles;

    public ArticleTopicItem(JSONObject json){
        studyNum = json.optInt("studyNum", 0);
        img = json.optString("img", "");
        name = json.optString("name", "");
        currentChallengeCode = json.optString("currentChallengeCode", "");
        dieticianImg = json.optString("dieticianImg", "");
        dieticianName = json.optString("dieticianName", "");
        position = json.optString("position", "");
        goodAtContent = json.optString("goodAtContent", "");
        focusStatus = json.optInt("focusStatus", 0);
        nutId = json.optString("nutId", "");
        // The list is created before the array is read, so a missing articles key yields an empty
        // list rather than null.
        articles = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("articles");
        if(jsonArray != null){
            for(int i = 0; i < jsonArray.length(); i++){
                // optJSONObject gives null for an element that is not an object, and that null
                // goes straight to the Article constructor.
                articles.add(new Article(jsonArray.optJSONObject(i)));
            }
        }
    }

    public List<Article> getArticles() {
        return articles;
    }

    public String getCurrentChallengeCode() {
        return currentChallengeCode;
    }

    public String getDieticianImg() {
        return dieticianImg;
    }

    public String getDieticianName() {
        return dieticianName;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public String getGoodAtContent() {
        return goodAtContent;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNutId() {
        return nutId;
    }

    public String getPosition() {
        return position;
    }

    public int getStudyNum() {
        return studyNum;
    }
}
