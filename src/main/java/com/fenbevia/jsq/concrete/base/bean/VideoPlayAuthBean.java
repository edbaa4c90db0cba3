/*
 * Pairs a play-auth string and a request id with the nested video metadata. It reads the two
 * strings with "" fallbacks and delegates the "videoMeta" object to VideoMetaBean.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayAuthBean{
    private String playAuth;
    private String requestId;
    private VideoMetaBean videoMeta;

    public VideoPlayAuthBean(JSONObject json) throws JSONException{
        playAuth = json.optString("playAuth","");
        requestId = json.optString("requestId","");

        // optJSONObject returns null when "videoMeta" is missing or not an object. VideoMetaBean
        // then calls optString on null and throws NullPointerException, so this constructor needs
        // that key to be present.
        videoMeta = new VideoMetaBean(json.optJSONObject("videoMeta"));
    }

    public String getPlayAuth(){
        return playAuth;
    }

    public String getRequestId(){
        return requestId;
    }

    public VideoMetaBean getVideoMeta(){
        return videoMeta;
    }

    public void setPlayAuth(String playAuth){
        this.playAuth = playAuth;
    }

    public void setRequestId(String requestId){
        this.requestId = requestId;
    }

    public void setVideoMeta(VideoMetaBean videoMeta){
        this.videoMeta = videoMeta;
    }

}
