/*
 * Holds a mall entry point read from JSON: url, id and mini-app id strings plus two int codes.
 * Missing strings become empty and missing ints become 0; type 0 equals TYPE_WEIMENG and 1 equals
 * TYPE_MINIPROGRAM. Only id and url can change after construction, through their setters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class HotMallEntrance{

    public static final int TYPE_WEIMENG = 0;
    public static final int TYPE_MINIPROGRAM = 1;

    private int miniProgramType;
    private int type;
    private String url;
    private String id;
    private String miniAppId;

    public HotMallEntrance(JSONObject json){
        url = json.optString("url", "");
        id = json.optString("id", "");
        miniAppId = json.optString("miniAppId", "");
        miniProgramType = json.optInt("miniProgramType", 0);
        type = json.optInt("type", 0);

    }

    public String getId(){
        return id;
    }

    public String getMiniAppId(){
        return miniAppId;
    }

    public int getMiniProgramType(){
        return miniProgramType;
    }

    public int getType(){
        return type;
    }

    public String getUrl(){
        return url;
    }

    public void setId(String id){
        this.id =id;
    }

   public void setUrl(String url){
        this.url = url;
    }

}
