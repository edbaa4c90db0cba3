/*
 * Describes one app release as received in JSON: text fields default to "" and the version code
 * defaults to 0. The level, md5 and url are kept as raw strings. The nested enum lists two level
 * values, one for a forced update and one for a recommended update.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo{
    private String description;
    /**
     * Stored as the raw string; nothing in this constructor converts it into the Level enum, so a
     * mismatch in case or spelling is not caught here.
     */
    private String level;
    private String md5;
    private String os;
    private String releaseTime;
    private String url;
    /**
     * 0 when missing or not numeric, so a comparison against a real version code treats such a
     * record as older.
     */
    private int verCode;
    private String verName;

    public VersionInfo(JSONObject json) throws JSONException{
        description = json.optString("description","");
        level = json.optString("level","");
        md5 = json.optString("md5","");
        os = json.optString("os","");
        releaseTime = json.optString("releaseTime","");
        url = json.optString("url","");
        verCode = json.optInt("verCode",0);
        verName = json.optString("verName","");
    }

    public String getDescription(){
        return description;
    }

    public String getLevel(){
        return level;
    }

    public String getMd5(){
        return md5;
    }

    public String getOs(){
        return os;
    }

    public String getReleaseTime(){
        return releaseTime;
    }

    public String getUrl(){
        return url;
    }

    public int getVerCode(){
        return verCode;
    }

    public String getVerName(){
        return verName;
    }

    /**
     * Two constants, FORCE and RECOMMEND.
     */
    public enum Level{
        FORCE,//强制
        RECOMMEND;//建议

        private Level(){
        }

    }
}
