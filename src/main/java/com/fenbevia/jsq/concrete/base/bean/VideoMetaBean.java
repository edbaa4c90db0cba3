/*
 * Holds the cover URL, duration, status, title and id of one video, read from JSON with "" or 0
 * fallbacks and changeable through setters. VideoPlayAuthBean builds one from its nested
 * "videoMeta" object.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMetaBean{
    private String coverURL;
    /**
     * Boxed Long, but 0 rather than null after JSON parsing, unless setDuration later stores null.
     */
    private Long duration;
    private String status;
    private String title;
    private String videoId;

    /**
     * A null argument throws NullPointerException on the first optString call. VideoPlayAuthBean
     * can pass null here when its "videoMeta" key is absent.
     */
    public VideoMetaBean(JSONObject json) throws JSONException{
        coverURL = json.optString("coverURL","");
        duration = json.optLong("duration",0l);
        status = json.optString("status","");
        title = json.optString("title","");
        videoId = json.optString("videoId","");
    }

    public String getCoverURL(){
        return coverURL;
    }

    public Long getDuration(){
        return duration;
    }

    public String getStatus(){
        return status;
    }

    public String getTitle(){
        return title;
    }

    public String getVideoId(){
        return videoId;
    }

    public void setCoverURL(String coverURL){
        this.coverURL = coverURL;
    }

    public void setDuration(Long duration){
        this.duration = duration;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setVideoId(String videoId){
        this.videoId = videoId;
    }

}
