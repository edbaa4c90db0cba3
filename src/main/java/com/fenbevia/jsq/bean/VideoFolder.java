/*
 * Keeps a named group of Video items; the count and list getters still work if setVideoList later
 * stores null.
 */
package com.fenbevia.jsq.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoFolder {
    private String name;
    private ArrayList<Video> videoList;

    public VideoFolder(Image cameraVideo, String name) {
        this(new ArrayList(0), cameraVideo, name);
    }

    /**
     * A null list leaves the folder empty; otherwise the entries are copied, so later adds or
     * removals on the caller's list don't change this folder.
     */
    public VideoFolder(List<Video> videoList, Image cameraVideo, String name) {
        this.videoList = new ArrayList();
        this.name = name;
        if (videoList != null) {
            this.videoList.addAll(videoList);
        }
    }

    public int getImageNum() {
        return this.videoList == null ? 0 : this.videoList.size();
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<Video> getVideoList() {
        if (this.videoList == null) {
            this.videoList = new ArrayList();
        }
        return this.videoList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideoList(ArrayList<Video> videoList) {
        this.videoList = videoList;
    }
}
