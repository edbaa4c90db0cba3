/*
 * Holds the upload address, upload auth and video id from one JSON object, each read with an
 * empty-string fallback and replaceable through setters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoInfo{
    private String uploadAddress;
    private String uploadAuth;
    private String videoId;

    /**
     * A missing key yields "" rather than null. A null argument throws NullPointerException on the
     * first optString call.
     */
    public UploadVideoInfo(JSONObject object) throws JSONException{
        uploadAddress = object.optString("uploadAddress","");
        uploadAuth = object.optString("uploadAuth","");
        videoId = object.optString("videoId","");
    }

    public String getUploadAddress(){
        return uploadAddress;
    }

    public String getUploadAuth(){
        return uploadAuth;
    }

    public String getVideoId(){
        return videoId;
    }

    public void setUploadAddress(String uploadAddress){
        this.uploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth){
        this.uploadAuth = uploadAuth;
    }

    public void setVideoId(String videoId){
        this.videoId = videoId;
    }
}
