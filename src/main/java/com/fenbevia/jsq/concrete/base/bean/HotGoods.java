/*
 * Holds one recommended goods item read from JSON. Setters allow the name, image, url and
 * description to be replaced after parsing. TYPE_WEIMENG and TYPE_MINIPROGRAM name the values 0
 * and 1 of type, and a missing type reads as 0. The recommendation time is turned into display
 * text once, in the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class HotGoods{
    public static final int TYPE_WEIMENG = 0;
    public static final int TYPE_MINIPROGRAM = 1;

    private String desc;
    private String img;
    private String name;
    private String url;

    /**
     * Holds the already formatted text; the raw millisecond value is not kept.
     */
    private String recommendDate;

    private String recommendReason;

    private String recommendTitle;


    private int miniProgramType;
    private int type;


    public HotGoods(JSONObject json){
        img = json.optString("img", "");
        name = json.optString("name", "");
        url = json.optString("url", "");
        desc = json.optString("desc", "");
        miniProgramType = json.optInt("miniProgramType", 0);
        type = json.optInt("type", 0);
        // Formats as month-day hour:minute in the default time zone and drops the year. A missing
        // recommendDate reads as 0, so the text shows the Unix epoch start in local time rather
        // than an empty string.
        recommendDate = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(json.optLong("recommendDate", 0)));
        recommendReason = json.optString("recommendReason","");
        recommendTitle = json.optString("recommendTitle","");
    }

    public String getDesc(){
        return desc;
    }

    public String getImg(){
        return img;
    }

    public int getMiniProgramType(){
        return miniProgramType;
    }

    public String getName(){
        return name;
    }

    public String getRecommendDate(){
        return recommendDate;
    }

    public String getRecommendReason(){
        return recommendReason;
    }

    public String getRecommendTitle(){
        return recommendTitle;
    }

    public int getType(){
        return type;
    }

    public String getUrl(){
        return url;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

    public void setImg(String img){
        this.img = img;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setUrl(String url){
        this.url = url;
    }

}
