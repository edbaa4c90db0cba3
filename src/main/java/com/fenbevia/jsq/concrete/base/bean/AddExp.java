/*
 * Parses a JSON reply into an experience id, a video id and a list of ImageBean built from the
 * imgs array.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExp {
    private String experienceId;
    private List<ImageBean> imageBeans;
    // 视频id
    private String videoId;

    public AddExp(JSONObject json){
        experienceId = json.optString("id", "");
        videoId = json.optString("videoId", "");
        JSONArray jsonArray = json.optJSONArray("imgs");
        // The list is created even when imgs is missing, so getImageBeans never returns null; an
        // element that fails to parse is logged and skipped, so the list can be shorter than the
        // array.
        imageBeans = new ArrayList<>();
        if(jsonArray != null){
            for(int i = 0; i < jsonArray.length(); i++){
                try {
                    imageBeans.add(new ImageBean(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getExperienceId() {
        return experienceId;
    }

    public List<ImageBean> getImageBeans() {
        return imageBeans;
    }

    public String getVideoId() {
        return videoId;
    }
}
